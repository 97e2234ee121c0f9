// Stand-in for AndroidX WorkManager's androidx.work.impl.Schedulers (not served here): named by
// UiUpdate's unreached default branch. The stand-in WorkDatabase holds no work, so there is nothing
// to hand to the schedulers.
package androidx.work.impl;

import androidx.work.Configuration;

import java.util.List;

public final class Schedulers {
    private Schedulers() {
    }

    public static void schedule(Configuration configuration, WorkDatabase workDatabase, List<Scheduler> schedulers) {
    }
}
