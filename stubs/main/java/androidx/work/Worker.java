// Stand-in for AndroidX WorkManager's androidx.work.Worker (not served here): the base of the app's
// TaskReminderWorker. WorkManager creates it through its (Context) constructor and calls
// doWork() on a background thread; true means success.
package androidx.work;

import android.content.Context;

public abstract class Worker {
    private final Context appContext;

    public Worker(Context appContext) {
        this.appContext = appContext;
    }

    public final Context getApplicationContext() {
        return appContext;
    }

    public abstract boolean doWork();
}
