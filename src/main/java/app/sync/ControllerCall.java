/*
 * A no-argument callback, bound to one activity and one SimInfo, that asks the activity's
 * LoginController to select the work account named by the request's accountId. It returns whatever
 * selectWorkAccount returns. Both step branches make the same call, so step only tells instances
 * apart.
 */
package app.sync;

import dev.renvenix.callsync.MainActivity;

import app.ui.LoginController;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ControllerCall extends Lambda implements Function0 {
    public final int step;
    public final MainActivity activity;
    public final SimInfo request;

    public ControllerCall(MainActivity activity, SimInfo request, int step) {
        super(0);
        this.step = step;
        this.activity = activity;
        this.request = request;
    }

    @Override
    public final Object invoke() {
        LoginController controller;
        switch (this.step) {
            case 0:
                controller = this.activity.controller;
                // The activity must have assigned its controller before invoke runs; otherwise
                // throwUninitializedPropertyAccessException throws, and the throw null after it is
                // never reached.
                if (controller == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("controller");
                    throw null;
                }
                return controller.selectWorkAccount(this.request.accountId);

            default:
                controller = this.activity.controller;
                if (controller == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("controller");
                    throw null;
                }
                return controller.selectWorkAccount(this.request.accountId);
        }
    }
}
