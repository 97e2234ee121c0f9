package app.sync;

import android.widget.LinearLayout;

import checks.Checks;
import checks.LambdaBase;
import core.Unit;
import dev.renvenix.callsync.MainActivity;
import functions.Function1;

/**
 * Shared lambda for two main screen buttons. Kind 0 opens the privacy URL of the Disclosure
 * target, and any other kind toggles the login form. The target must be a Disclosure for kind 0
 * and a LinearLayout otherwise, or the cast fails.
 */
public final class MainScreenAction extends LambdaBase implements Function1 {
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
                Checks.requireParam((LoadingButton) obj, "it");
                String privacyUrl = ((Disclosure) this.target).privacyUrl;
                UiHelpers.openUrl(this.activity, privacyUrl);
                return Unit.INSTANCE;
            }
            default: {
                LoadingButton it = (LoadingButton) obj;
                Checks.requireParam(it, "it");
                // The flag flips before use. A hidden form becomes visible (0, View.VISIBLE) and a
                // shown form becomes gone (8, View.GONE), and the label is read from the new flag
                // value.
                MainActivity mainActivity = this.activity;
                // Toggle the login form and update the button label to match.
                int visibility = (mainActivity.loginFieldsVisible ^= true) ? 0 : 8;
                ((LinearLayout) this.target).setVisibility(visibility);
                String string = mainActivity.getString(mainActivity.loginFieldsVisible ? 2131755037 : 2131755038);
                Checks.requireValue(string, "getString(...)");
                it.setText(string);
                return Unit.INSTANCE;
            }
        }
    }
}
