/*
 * An ApiError that carries a list of tasks and is compared by the list's contents.
 */
package app.sync;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class TasksResult extends ApiError {
    public final List tasks;

    public TasksResult(List tasks) {
        this.tasks = tasks;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TasksResult)) {
            return false;
        }
        TasksResult tasksResult = (TasksResult) obj;
        if (Intrinsics.areEqual(this.tasks, tasksResult.tasks)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // tasks must be non-null to hash, and the hash follows each element's hashCode.
        return this.tasks.hashCode();
    }

    @Override
    public final String toString() {
        // Prints as "Ok(tasks=...)" rather than under the class name.
        return "Ok(tasks=" + this.tasks + ")";
    }
}
