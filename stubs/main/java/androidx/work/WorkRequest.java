// Stand-in for AndroidX WorkManager's WorkRequest and its Builder (not served here): the builder holds
// the work spec the caller edits, and builds the request.
package androidx.work;

import androidx.work.impl.model.WorkSpec;

public abstract class WorkRequest {
    public final WorkSpec workSpec;

    protected WorkRequest(WorkSpec workSpec) {
        this.workSpec = workSpec;
    }

    public abstract static class Builder {
        public final WorkSpec workSpec;

        protected Builder(Class<?> workerClass) {
            this.workSpec = new WorkSpec(workerClass);
        }

        public abstract WorkRequest build();
    }
}
