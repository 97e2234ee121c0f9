/*
 * One-argument button action for MainActivity whose kind picks the behaviour: kind 0 opens the
 * privacy URL of a Disclosure target, and any other kind shows or hides a LinearLayout target
 * holding the login fields and relabels the button.
 */
package app.sync;

import android.widget.LinearLayout;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import dev.renvenix.callsync.MainActivity;
import kotlin.jvm.functions.Function1;

public final class MainScreenAction extends Lambda implements Function1 {
    public final int kind;
    public final MainActivity activity;
    public final Object target;

    public MainScreenAction(MainActivity activity, Object target, int kind) {
        super(1);
        this.kind = kind;
        this.activity = activity;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                Intrinsics.checkNotNullParameter((ActionButton) obj, "it");
                // For kind 0 the target must be a Disclosure, and for other kinds a LinearLayout,
                // or the cast fails.
                String privacyUrl = ((Disclosure) this.target).privacyUrl;
                ViewFactory.openUrl(this.activity, privacyUrl);
                return Unit.INSTANCE;
            }
            default: {
                ActionButton it = (ActionButton) obj;
                Intrinsics.checkNotNullParameter(it, "it");
                MainActivity mainActivity = this.activity;
                // Toggle the login form and update the button label to match.
                int visibility = (mainActivity.loginFieldsVisible ^= true) ? 0 : 8;
                ((LinearLayout) this.target).setVisibility(visibility);
                // The flag was flipped just above, true giving 0 (VISIBLE) and false 8 (GONE); the
                // label is picked from the same new value, so text and visibility stay in step.
                String string = mainActivity.getString(mainActivity.loginFieldsVisible ? 2131755037 : 2131755038);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                it.setText(string);
                return Unit.INSTANCE;
            }
        }
    }
}
