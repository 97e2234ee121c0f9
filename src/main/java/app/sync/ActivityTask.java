/*
 * Runnable that does one main-screen job chosen by selector: pulse the status dot, scroll the
 * page, request runtime permissions, refresh the last-sync display from shared preferences, or
 * render the idle state. ActionClickListener posts it to a view's queue, so there it runs on the
 * UI thread, and each case reads or writes fields of the given MainActivity.
 */
package app.sync;

import android.os.Build;
import android.view.View;
import android.widget.ScrollView;

import dev.renvenix.callsync.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;

public final class ActivityTask implements Runnable {
    public final int selector;
    public final MainActivity activity;

    public ActivityTask(MainActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.selector) {
            case 0: {
                this.activity.pulseStatusDot();
                return;
            }
            case 1: {
                this.activity.pulseStatusDot();
                return;
            }
            case 2: {
                ScrollView scrollView = this.activity.scrollView;
                View view = this.activity.contentLayout;
                // Scrolling to the content layout's full height brings the bottom of the content
                // into view.
                scrollView.smoothScrollTo(0, view.getHeight());
                return;
            }
            case 3: {
                String[] strArr = ApiError.REQUIRED_PERMISSIONS;
                ArrayList arrayList = new ArrayList();
                // The notification permission is added only on API 33 and above, where it is
                // requested at runtime. Below that the extras array is empty and the request holds
                // just the leading entries.
                if (Build.VERSION.SDK_INT >= 33) {
                    arrayList.add("android.permission.POST_NOTIFICATIONS");
                }
                String[] strArr2 = (String[]) arrayList.toArray(new String[0]);
                int length = strArr2.length;
                // The required permissions are followed by the version-dependent extras.
                Object objCopyOf = Arrays.copyOf(strArr, 2 + length);
                System.arraycopy(strArr2, 0, objCopyOf, 2, length);
                // Request code 1 identifies this request when its result callback arrives.
                this.activity.requestPermissions((String[]) objCopyOf, 1);
                return;
            }
            case 4: {
                long j = this.activity.getSharedPreferences("renvenix", 0).getLong("lastSync", 0L);
                // Only a stored time newer than the remembered one triggers a refresh, so repeated
                // runs with no new sync change nothing. A missing key reads as 0, which passes
                // only if previousSyncTime is below 0.
                if (j > this.activity.previousSyncTime) {
                    this.activity.previousSyncTime = j;
                    this.activity.updateLastSync(j);
                    this.activity.loadCallStats();
                    this.activity.pulseStatusDot();
                    return;
                }
                return;
            }
            case 5: {
                // Skips rendering once the activity is finishing or destroyed, since a posted task
                // can run after the screen has gone.
                if (this.activity.isFinishing() || this.activity.isDestroyed()) {
                    return;
                }
                this.activity.render(IdleState.INSTANCE);
                return;
            }
            default: {
                // Any selector outside 0 to 5 jumps back to the top without animation.
                ScrollView scrollView2 = this.activity.scrollView;
                scrollView2.scrollTo(0, 0);
            }
        }
    }
}
