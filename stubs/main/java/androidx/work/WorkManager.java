// Stand-in for AndroidX WorkManager's WorkManager (not served here). enqueueUniqueWork runs the
// request's worker (created through its (Context) constructor with the application context) on a
// background thread once its network constraint holds, checked about once a second. Unique names:
// REPLACE cancels the pending one and runs the new one, KEEP ignores the new one while one with that
// name is pending or running. awaitIdle() is for tests and the console.
package androidx.work;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;


import java.util.HashMap;
import java.util.Map;


public final class WorkManager {
    private static final String TAG = "WorkManager";
    private static final Object LOCK = new Object();
    /** Unique name -> its latest job, kept until that job ends. */
    private static final Map<String, Job> UNIQUE = new HashMap<>();
    /** Jobs pending or running. */
    private static int active;

    private final Context appContext;

    private WorkManager(Context appContext) {
        this.appContext = appContext;
    }

    public static WorkManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        return new WorkManager(app != null ? app : context);
    }

    public void enqueueUniqueWork(String uniqueName, ExistingWorkPolicy policy, OneTimeWorkRequest request) {
        Job job;
        synchronized (LOCK) {
            Job old = UNIQUE.get(uniqueName);
            if (old != null && policy == ExistingWorkPolicy.KEEP) {
                return; // KEEP: one with that name is still pending or running
            }
            if (old != null && !old.running) {
                old.cancelled = true; // REPLACE: the pending one never runs
                old.interrupt();
            }
            job = new Job(uniqueName, request);
            UNIQUE.put(uniqueName, job);
            active++;
        }
        job.start();
    }

    /** Blocks until no work is pending or running, for at most about ten seconds. */
    public static void awaitIdle() {
        long end = System.currentTimeMillis() + 10_000;
        synchronized (LOCK) {
            long left;
            while (active > 0 && (left = end - System.currentTimeMillis()) > 0) {
                try {
                    LOCK.wait(left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    private boolean constraintHolds(OneTimeWorkRequest request) {
        if (request.workSpec.constraints == null || request.workSpec.constraints.networkType == NetworkType.NOT_REQUIRED) {
            return true;
        }
        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private final class Job extends Thread {
        final String uniqueName;
        final OneTimeWorkRequest request;
        volatile boolean cancelled;
        volatile boolean running;

        Job(String uniqueName, OneTimeWorkRequest request) {
            super("WorkManager-" + uniqueName);
            setDaemon(true);
            this.uniqueName = uniqueName;
            this.request = request;
        }

        @Override
        public void run() {
            try {
                while (!cancelled && !constraintHolds(request)) {
                    Thread.sleep(1000);
                }
                synchronized (LOCK) {
                    if (cancelled) {
                        return;
                    }
                    running = true;
                }
                Class<?> cls = request.workSpec.workerClass;
                java.lang.reflect.Constructor<?> ctor = cls.getDeclaredConstructor(Context.class);
                ctor.setAccessible(true);
                boolean ok = ((Worker) ctor.newInstance(appContext)).doWork();
                Log.i(TAG, uniqueName + ": " + cls.getName() + (ok ? " succeeded" : " failed"));
            } catch (InterruptedException e) {
                // cancelled while waiting for its constraint
            } catch (Throwable t) {
                Log.e(TAG, uniqueName + ": worker threw", t);
            } finally {
                synchronized (LOCK) {
                    if (UNIQUE.get(uniqueName) == this) {
                        UNIQUE.remove(uniqueName);
                    }
                    active--;
                    LOCK.notifyAll();
                }
            }
        }
    }
}
