// Stand-in for AndroidX WorkManager's androidx.work.impl.Scheduler (not served here): named by
// UiUpdate's unreached default branch.
package androidx.work.impl;

public interface Scheduler {
    void cancel(String workSpecId);
}
