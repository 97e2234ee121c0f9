/*
 * Stores the paused choice in the controller store's shared preferences, then calls resetSession
 * and returns its result. The write uses apply. apply updates the in-memory preferences at once
 * and writes to disk in the background, so a later read from the same SharedPreferences sees the
 * new value even before the disk write finishes.
 */
package app.sync;

import dev.renvenix.callsync.MainActivity;

import app.ui.LoginController;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Both step branches do the same thing: write the "paused" flag, then call resetSession.
 * The step value only tells instances apart.
 */
public final class PauseTask extends Lambda implements Function0 {
    public final int step;
    public final MainActivity activity;
    public final boolean paused;

    public PauseTask(MainActivity activity, boolean paused, int step) {
        super(0);
        this.step = step;
        this.activity = activity;
        this.paused = paused;
    }

    @Override
    public final Object invoke() {
        LoginController controller;
        switch (this.step) {
            case 0:
                controller = this.activity.controller;
                // The activity must have assigned its controller before invoke runs. Otherwise
                // throwUninitializedPropertyAccessException throws, nothing is written, and the
                // throw null after it is never reached.
                if (controller == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("controller");
                    throw null;
                }
                ((SessionStore) controller.store).prefs().edit().putBoolean("paused", this.paused).apply();
                return controller.resetSession();
            default:
                controller = this.activity.controller;
                if (controller == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("controller");
                    throw null;
                }
                ((SessionStore) controller.store).prefs().edit().putBoolean("paused", this.paused).apply();
                return controller.resetSession();
        }
    }
}
