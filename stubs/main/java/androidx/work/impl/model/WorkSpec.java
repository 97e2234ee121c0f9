// Stand-in for AndroidX WorkManager's WorkSpec (not served here): the worker class of one request and
// the constraints the caller sets on it.
package androidx.work.impl.model;

import androidx.work.Constraints;

public final class WorkSpec {
    public final Class<?> workerClass;
    public Constraints constraints;

    public WorkSpec(Class<?> workerClass) {
        this.workerClass = workerClass;
    }
}
