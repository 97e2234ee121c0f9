/*
 * Runs one sign-in attempt through MainActivity's controller, using the three text fields, and
 * returns the ScreenState to show. A blank email or an empty password gives a ready sign-in state
 * without touching the server. Otherwise the server text is trimmed and stripped of trailing
 * slashes, then validated into either a coded URL problem or a success URL. A valid address is
 * saved to shared preferences if it differs from the stored one, then the controller's login runs
 * with the trimmed email and the raw password.
 */
package app.sync;

import android.content.Context;
import android.widget.EditText;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import dev.renvenix.callsync.MainActivity;
import kotlin.jvm.functions.Function0;
import app.ui.LoginController;
import kotlin.text.StringsKt;

import java.net.URI;

/**
 * Runs a login attempt from the email, password and server fields and returns the resulting
 * ScreenState. On a validation failure the state is also pushed to the controller here.
 */
public final class LoginSubmitAction extends Lambda implements Function0 {
    public final MainActivity activity;
    public final EditText emailInput;
    public final EditText passwordInput;
    public final EditText serverInput;

    public LoginSubmitAction(MainActivity mainActivity, EditText editText, EditText editText2, EditText editText3) {
        super(0);
        this.activity = mainActivity;
        this.emailInput = editText;
        this.passwordInput = editText2;
        this.serverInput = editText3;
    }

    @Override
    public final Object invoke() {
        // controller is assigned later by the activity; invoking this before that throws an
        // uninitialised-property exception.
        LoginController loginController = this.activity.controller;
        if (loginController == null) {
            Intrinsics.throwUninitializedPropertyAccessException("controller");
            throw null;
        }
        String email = this.emailInput.getText().toString();
        String password = this.passwordInput.getText().toString();
        String serverText = this.serverInput.getText().toString();
        Intrinsics.checkNotNullParameter(email, "email");
        Intrinsics.checkNotNullParameter(password, "password");
        Intrinsics.checkNotNullParameter(serverText, "serverInput");

        ScreenState state;
        // The email needs a non-space character, but the password only needs length above zero, so
        // a password made of spaces passes.
        if (!StringsKt.isBlank(email) && password.length() != 0) {
            // Whitespace is trimmed first, then every trailing '/' is removed, so an address
            // ending in two slashes loses both.
            String saveClient = StringsKt.trimEnd(StringsKt.trim(serverText).toString(), '/');

            // Validate the server address: it must be an https URL with a host.
            ApiError outcome;
            parse: {
                // Checks run in order: empty, then the https prefix (case-insensitive, so an
                // upper-case scheme passes), then URI parsing, then a non-blank host.
                if (saveClient.length() == 0) {
                    outcome = new CodedError(UrlProblem.EMPTY);
                } else if (!StringsKt.isBlank("") && saveClient.equalsIgnoreCase(StringsKt.trimEnd(StringsKt.trim("").toString(), '/'))) {
                    outcome = new SuccessUrl(saveClient);
                } else if (!StringsKt.startsWith(saveClient, "https://", true)) {
                    outcome = new CodedError(UrlProblem.NOT_HTTPS);
                } else {
                    URI uri;
                    try {
                        uri = new URI(saveClient);
                    } catch (Exception e) {
                        // A URI syntax error maps to INVALID and leaves the labelled block with
                        // the outcome already set.
                        outcome = new CodedError(UrlProblem.INVALID);
                        break parse;
                    }
                    String host = uri.getHost();
                    // A string that parses but yields a null or blank host gives NO_HOST.
                    if (host != null && !StringsKt.isBlank(host)) {
                        outcome = new SuccessUrl(saveClient);
                    } else {
                        outcome = new CodedError(UrlProblem.NO_HOST);
                    }
                }
            }

            if (outcome instanceof CodedError) {
                state = new SignIn(new ServerError2(((CodedError) outcome).code));
                loginController.setState(state);
            } else {
                if (outcome instanceof SuccessUrl) {
                    SuccessUrl successUrl = (SuccessUrl) outcome;
                    SessionStore store = (SessionStore) loginController.store;
                    String savedServerAddress = store.serverAddress();
                    String str = successUrl.url;
                    if (!Intrinsics.areEqual(str, savedServerAddress)) {
                        // A new server address resets the sync watermark.
                        Intrinsics.checkNotNullParameter(str, "v");
                        Context context = store.context;
                        Intrinsics.checkNotNullExpressionValue(context, "ctx");
                        // The address and the zeroed watermark are written in two separate editor
                        // commits, each applied asynchronously.
                        context.getSharedPreferences("renvenix", 0).edit().putString("serverAddress", str).apply();
                        context.getSharedPreferences("renvenix", 0).edit().putLong("watermark", 0L).apply();
                    }
                }
                // The controller's login reads these fields, so they are set just before it; the
                // email is trimmed here, the password kept exactly as typed.
                loginController.email = StringsKt.trim(email).toString();
                loginController.password = password;
                state = loginController.login(null);
            }
        } else {
            // Missing credentials give a ready sign-in state rather than an error state.
            state = new SignIn(ReadyState.INSTANCE);
            loginController.setState(state);
        }
        return state;
    }
}
