/*
 * One-argument function run when the sign-in button is pressed. It stores the typed email on
 * MainActivity, switches the button to a progress label with its loading state, and disables the
 * email, password and server fields. It then hands the button and a LoginSubmitAction built from
 * the same fields to the activity's runAsync.
 */
package app.sync;

import android.widget.EditText;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import dev.renvenix.callsync.MainActivity;
import kotlin.jvm.functions.Function1;

public final class LoginStartAction extends Lambda implements Function1 {
    public final MainActivity activity;
    public final EditText emailInput;
    public final EditText passwordInput;
    public final EditText serverInput;

    public LoginStartAction(MainActivity mainActivity, EditText editText, EditText editText2, EditText editText3) {
        super(1);
        this.activity = mainActivity;
        this.emailInput = editText;
        this.passwordInput = editText2;
        this.serverInput = editText3;
    }

    @Override
    public final Object invoke(Object obj) {
        ActionButton b = (ActionButton) obj;
        Intrinsics.checkNotNullParameter(b, "b");
        EditText emailView = this.emailInput;
        
        String email = emailView.getText().toString();
        MainActivity mainActivity = this.activity;
        // The email is stored raw and untrimmed, before any validation; LoginSubmitAction reads
        // the fields again on its own.
        mainActivity.email = email;
        
        String string = mainActivity.getString(2131755222);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        b.setText(string);
        b.setLoading(true);
        
        // Disabling the fields stops edits while the attempt is pending, since LoginSubmitAction
        // reads their text only when it runs.
        emailView.setEnabled(false);
        EditText passwordView = this.passwordInput;
        passwordView.setEnabled(false);
        EditText serverView = this.serverInput;
        serverView.setEnabled(false);
        
        MainActivity mainActivity2 = this.activity;
        mainActivity2.runAsync(b, new LoginSubmitAction(mainActivity2, emailView, passwordView, serverView));
        
        return Unit.INSTANCE;
    }
}
