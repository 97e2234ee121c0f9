/*
 * An ApiError that wraps a RemindTask. Equality and hash come from the task, so the task must be
 * non-null for hashCode, which calls it directly.
 */
package app.sync;

import kotlin.jvm.internal.Intrinsics;

public final class TaskCreated extends ApiError {
    public final RemindTask task;

    public TaskCreated(RemindTask task) {
        this.task = task;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof TaskCreated) && Intrinsics.areEqual(this.task, ((TaskCreated) obj).task);
    }

    @Override
    public final int hashCode() {
        return this.task.hashCode();
    }

    @Override
    public final String toString() {
        return "Created(task=" + this.task + ")";
    }
}
