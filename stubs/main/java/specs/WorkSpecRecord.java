// Stand-in for AndroidX WorkManager's WorkSpec (not served here, renamed specs.WorkSpecRecord in the
// app): the worker class of one request and the constraints the caller sets on it.
package specs;

import support.WorkConstraints;

public final class WorkSpecRecord {
    public final Class<?> workerClass;
    public WorkConstraints constraints;

    public WorkSpecRecord(Class<?> workerClass) {
        this.workerClass = workerClass;
    }
}
