// Stand-in for AndroidX WorkManager's androidx.work.impl.model.WorkGenerationalId (not served here):
// named by UiUpdate's unreached default branch.
package androidx.work.impl.model;

public final class WorkGenerationalId {
    private final String workSpecId;

    public WorkGenerationalId(String workSpecId) {
        this.workSpecId = workSpecId;
    }

    public String getWorkSpecId() {
        return workSpecId;
    }
}
