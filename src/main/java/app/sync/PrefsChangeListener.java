package app.sync;

import android.content.SharedPreferences;

import app.ui.LoginController;
import dev.renvenix.callsync.MainActivity;

/**
 * Reacts only to the lastSync and dueTasksJson keys and ignores all others.
 */
public final class PrefsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final MainActivity activity;

    public PrefsChangeListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        MainActivity mainActivity = this.activity;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        if (kotlin.jvm.internal.Intrinsics.areEqual(key, "lastSync")) {
            LoginController loginController = mainActivity.controller;
            // A missing controller throws rather than being skipped.
            if (loginController == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("controller");
                throw null;
            }
            // The refresh is posted to the UI thread only while the controller is idle. Each key
            // posts its own task.
            if (loginController.state instanceof IdleState) {
                mainActivity.runOnUiThread(new ActivityTask(mainActivity, 4));
            }
        }
        if (kotlin.jvm.internal.Intrinsics.areEqual(key, "dueTasksJson")) {
            LoginController loginController2 = mainActivity.controller;
            if (loginController2 == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("controller");
                throw null;
            }
            if (loginController2.state instanceof IdleState) {
                mainActivity.runOnUiThread(new ActivityTask(mainActivity, 5));
            }
        }
    }
}
