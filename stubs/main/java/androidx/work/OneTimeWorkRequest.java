// Stand-in for AndroidX WorkManager's OneTimeWorkRequest and its Builder (not served here): one run
// of a worker under the spec's constraints.
package androidx.work;

import androidx.work.impl.model.WorkSpec;

public final class OneTimeWorkRequest extends WorkRequest {
    OneTimeWorkRequest(WorkSpec workSpec) {
        super(workSpec);
    }

    public static final class Builder extends WorkRequest.Builder {
        public Builder(Class<?> workerClass) {
            super(workerClass);
        }

        @Override
        public OneTimeWorkRequest build() {
            return new OneTimeWorkRequest(workSpec);
        }
    }
}
