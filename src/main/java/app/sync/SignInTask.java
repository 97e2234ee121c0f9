/*
 * Runs one of many sign-in, consent, permission, link and logout actions, chosen by step, against
 * the activity's LoginController and its SessionStore. Steps 0, 2 and 14 check the stored token
 * and return the resulting screen state. Steps 7 and 10 show a confirmation dialog with step 6 or
 * 9 as its action. Steps 6 and 9 queue step 5 or 8 through runAsync, which then log out or sign
 * out. Steps 16 and 18 queue 15 and 17 in the same way. A step without its own branch clears the
 * controller's email and password and returns to sign-in.
 */
package app.sync;

import app.ui.LoginController;
import dev.renvenix.callsync.MainActivity;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import org.json.JSONObject;

public final class SignInTask extends Lambda implements Function0 {
    /**
     * Selects the branch in invoke. Values 0 through 21 have their own case, and every other
     * value, for example 22 or -1, goes to the default branch.
     */
    public final int step;
    public final MainActivity activity;

    public SignInTask(MainActivity activity, int step) {
        super(0);
        this.step = step;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        // These two singletons are the results of branches that report no new state. Unit is
        // returned by the link and queueing steps. idleConsent is returned by the logout steps 5,
        // 15 and 20, even though those steps never set it as the controller state.
        Unit unit = Unit.INSTANCE;
        IdleConsent idleConsent = IdleConsent.INSTANCE;
        MainActivity activity = this.activity;
        switch (this.step) {
            case 0: {
                final LoginController controller = activity.controller;
                // Every branch that reads activity.controller fails fast with an
                // uninitialized-property exception if the activity has not assigned it yet. The
                // throw null after the call is never reached.
                if (controller == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("controller");
                    throw null;
                }
                SessionStore sessionStore = (SessionStore) controller.store;
                String string2 = sessionStore.prefs().getString("apiKey", null);
                // The stored apiKey value is trimmed, so "  abc " becomes "abc". A missing value
                // stays null.
                String obj = string2 != null ? StringsKt.trim(string2).toString() : null;
                // The key is removed whether or not it is adopted below, so the next run finds no
                // apiKey and skips this block.
                if (sessionStore.prefs().contains("apiKey")) {
                    sessionStore.prefs().edit().remove("apiKey").apply();
                }
                // The trimmed key becomes the token only when it is non-empty and no non-blank
                // token is stored yet. If a token already exists, that token is kept and the key
                // is dropped.
                if (obj != null && obj.length() > 0) {
                    String token = sessionStore.token();
                    if (token == null || StringsKt.isBlank(token)) {
                        sessionStore.setToken(obj);
                        // This marks the token as coming from a pasted key. Both NOT_FOUND branches
                        // in this class read the flag.
                        sessionStore.prefs().edit().putBoolean("tokenIsPastedKey", true).apply();
                    }
                }
                String token2 = sessionStore.token();
                // A missing or blank token leads straight to SignIn(null), with no pending
                // message, before any network request is made.
                if (token2 == null || StringsKt.isBlank(token2)) {
                    SignIn signInState = new SignIn(null);
                    controller.setState(signInState);
                    return signInState;
                }
                // The stored token is sent with a GET to /api/mobile/me. The reply must be
                // OkResult2 or ErrorResult2; any other type throws NoWhenBranchMatchedException.
                ApiError err = controller.createApiClient().request("GET", "/api/mobile/me", token2, null);
                if (err instanceof OkResult2) {
                    // The JSON reply is converted by userInfoToSession and wrapped again, so the
                    // following check finds an OkResult2 that holds a SessionInfo.
                    err = new OkResult2(ApiError.userInfoToSession((JSONObject) ((OkResult2) err).value));
                } else if (!(err instanceof ErrorResult2)) {
                    throw new NoWhenBranchMatchedException();
                }
                if (err instanceof OkResult2) {
                    SessionInfo sessionInfo = (SessionInfo) ((OkResult2) err).value;
                    // The session is saved before resumeLogin is called with it. resumeLogin's
                    // result becomes the step's result.
                    sessionStore.setSession(sessionInfo);
                    return controller.resumeLogin(sessionInfo);
                } else if (!(err instanceof ErrorResult2)) {
                    throw new NoWhenBranchMatchedException();
                } else {
                    ErrorResult2 err2 = (ErrorResult2) err;
                    // AuthState2.UNAUTHORIZED (401) clears the token and returns to sign-in with
                    // PendingState.SESSION_ENDED.
                    if (Intrinsics.areEqual(err2.error, AuthState2.UNAUTHORIZED)) {
                        controller.updateSignInEnabled();
                        SignIn signInState2 = new SignIn(PendingState.SESSION_ENDED);
                        controller.setState(signInState2);
                        return signInState2;
                    } else if (Intrinsics.areEqual(err2.error, AuthState2.NOT_FOUND)) {
                        // With a pasted-key token, setConsentVersion("legacy-pre-signin") runs only
                        // when consentVersion() is null and call-log permission is granted. Every
                        // NOT_FOUND path then resumes from cache.
                        if (sessionStore.prefs().getBoolean("tokenIsPastedKey", false)) {
                            if (sessionStore.consentVersion() == null && ((MainActivity) controller.activity).hasCallLogPermission()) {
                                sessionStore.setConsentVersion("legacy-pre-signin");
                            }
                            return controller.resolveState();
                        }
                        return controller.resolveState();
                    } else {
                        // Any other wrapped error falls back to resolveState. This applies to
                        // AuthState2.NETWORK_ERROR and to any error that is not an AuthState2
                        // constant, and the store is left unchanged.
                        return controller.resolveState();
                    }
                }
            }

            // If consentVersion() is null, the disclosure opens. Otherwise call-log permission
            // decides between resetSession and a NeedsPermission with denied set to true.
            case 1: {
                final LoginController controller2 = activity.controller;
                if (controller2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("controller");
                    throw null;
                } else if (((SessionStore) controller2.store).consentVersion() == null) {
                    return controller2.createPendingState(null);
                } else {
                    if (((MainActivity) controller2.activity).hasCallLogPermission()) {
                        return controller2.resetSession();
                    }
                    // denied is true here, whereas step 2 passes false when it comes from
                    // IdleState.
                    NeedsPermission needsPermissionState = new NeedsPermission(true);
                    controller2.setState(needsPermissionState);
                    return needsPermissionState;
                }
            }

            case 2: {
                MainActivity activity2 = this.activity;
                LoginController controller3 = activity2.controller;
                if (controller3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("controller");
                    throw null;
                }
                // The controller's current state is read here. The same object is returned when
                // the state is not re-evaluated.
                ScreenState screenState2 = (ScreenState) controller3.state;
                // The state is only re-evaluated from IdleState or NeedsPermission. Any other
                // current state is returned unchanged.
                if ((screenState2 instanceof IdleState) || (screenState2 instanceof NeedsPermission)) {
                    String token3 = ((SessionStore) controller3.store).token();
                    // The checks run in order: a blank token goes to sign-in before
                    // consentVersion() or permission are looked at.
                    if (token3 == null || StringsKt.isBlank(token3)) {
                        // A blank token here uses SESSION_ENDED, whereas steps 0 and 14 use
                        // SignIn(null) for the same condition.
                        screenState2 = new SignIn(PendingState.SESSION_ENDED);
                        controller3.setState(screenState2);
                    } else if (((SessionStore) controller3.store).consentVersion() == null) {
                        // createPendingState and resetSession produce the state that is returned.
                        // This branch only calls setState itself for the sign-in and
                        // NeedsPermission outcomes.
                        screenState2 = controller3.createPendingState(null);
                    } else {
                        if (((MainActivity) controller3.activity).hasCallLogPermission()) {
                            screenState2 = controller3.resetSession();
                        } else {
                            // The previous denied flag is carried over when the screen is already
                            // in NeedsPermission, so repeated checks keep it. Coming from
                            // IdleState it starts as false.
                            NeedsPermission needsPermissionState2 = new NeedsPermission(screenState2 instanceof NeedsPermission ? ((NeedsPermission) screenState2).denied : false);
                            controller3.setState(needsPermissionState2);
                            screenState2 = needsPermissionState2;
                        }
                    }
                }
                return screenState2;
            }

            case 3: {
                LoginController controllerB = activity.controller;
                if (controllerB == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("controller");
                    throw null;
                }
                // Opens the privacy URL supplied by the controller. The step returns Unit, not a
                // screen state.
                ViewFactory.openUrl(activity, controllerB.getPrivacyUrl());
                return unit;
            }

            case 4: {
                LoginController controllerD = activity.controller;
                if (controllerD == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("controller");
                    throw null;
                }
                // Opens the delete-account URL supplied by the controller, and returns Unit.
                ViewFactory.openUrl(activity, controllerD.getDeleteAccountUrl());
                return unit;
            }

            case 5: {
                LoginController controllerF = activity.controller;
                if (controllerF == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("controller");
                    throw null;
                }
                // logout runs but setState is not called. The caller receives idleConsent as the
                // value.
                controllerF.logout();
                return idleConsent;
            }

            case 6: {
                MainActivity activityG = activity;
                // Step 5 is queued through runAsync with a null first argument instead of logging
                // out inline, so this branch returns Unit at once.
                activityG.runAsync(null, new SignInTask(activityG, 5));
                return unit;
            }

            case 7: {
                MainActivity activityH = activity;
                // Two string resources are loaded and checked as non-null. They are then handed to
                // showConfirmDialog with step 6 as the dialog's action, so logout happens only
                // through that dialog.
                String string3 = activityH.getString(2131755268);
                Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
                String string4 = activityH.getString(2131755267);
                Intrinsics.checkNotNullExpressionValue(string4, "getString(...)");
                MainActivity.showConfirmDialog(activityH, string3, string4, new SignInTask(activityH, 6));
                return unit;
            }

            case 8: {
                LoginController controllerK = activity.controller;
                if (controllerK == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("controller");
                    throw null;
                }
                // Returns whatever signOut returns.
                return controllerK.signOut();
            }

            case 9: {
                MainActivity activityJ = activity;
                // Step 8 is queued through runAsync, so signOut runs outside this call and this
                // branch returns Unit.
                activityJ.runAsync(null, new SignInTask(activityJ, 8));
                return unit;
            }

            case 10: {
                MainActivity activityI = activity;
                String string5 = activityI.getString(2131755221);
                Intrinsics.checkNotNullExpressionValue(string5, "getString(...)");
                String string6 = activityI.getString(2131755220);
                Intrinsics.checkNotNullExpressionValue(string6, "getString(...)");
                // As in step 7, but with a different pair of string resources and step 9 as the
                // action, which leads to signOut instead of logout.
                MainActivity.showConfirmDialog(activityI, string5, string6, new SignInTask(activityI, 9));
                return unit;
            }

            case 11: {
                final LoginController controller4 = activity.controller;
                if (controller4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("controller");
                    throw null;
                }
                // Opens the disclosure with no error attached.
                return controller4.createPendingState(null);
            }

            case 12: {
                final LoginController controller5 = activity.controller;
                if (controller5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("controller");
                    throw null;
                }
                // Returns the result of signOut.
                return controller5.signOut();
            }

            case 13: {
                final LoginController controller6 = activity.controller;
                if (controller6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("controller");
                    throw null;
                }
                // Unlike steps 5, 15 and 20, this step both sets idleConsent as the controller
                // state and returns it.
                controller6.setState(idleConsent);
                return idleConsent;
            }

            case 14: {
                LoginController controller = activity.controller;
                if (controller == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("controller");
                    throw null;
                }
                SessionStore sessionStore = (SessionStore) controller.store;
                String token = sessionStore.token();
                // As in step 0, a missing or blank token sets SignIn(null) before any network
                // request is made.
                if (token == null || StringsKt.isBlank(token)) {
                    SignIn signInState = new SignIn(null);
                    controller.setState(signInState);
                    return signInState;
                }
                // Use the consent version from the stored session, or the built-in default
                SessionInfo sessionInfoLoadSession = sessionStore.session();
                String consentVersion = null;
                // A null session, a null consent or a blank consent value all fall back to the
                // default. A consent value of "  " is treated as absent.
                if (sessionInfoLoadSession != null && sessionInfoLoadSession.consent != null) {
                    consentVersion = sessionInfoLoadSession.consent.value;
                    if (consentVersion != null && StringsKt.isBlank(consentVersion)) {
                        consentVersion = null;
                    }
                }
                if (consentVersion == null) {
                    consentVersion = "app-2026-09-23";
                }
                // The token and the chosen version are sent to sync with true as the third
                // argument. On success that same version is stored, and on NOT_FOUND with a pasted
                // key it is stored with a prefix.
                ApiError err2 = controller.createApiClient().sync(token, consentVersion, true);
                if (err2 instanceof OkResult2) {
                    // On success, setConsentVersion receives exactly the version that was sent. The
                    // stored session is rebuilt with its sixth constructor argument set to false
                    // and every other field copied. If session() returns null, setSession(null) is
                    // called.
                    sessionStore.setConsentVersion(consentVersion);
                    SessionInfo sessionInfoLoadSession2 = sessionStore.session();
                    SessionInfo updatedSession = null;
                    if (sessionInfoLoadSession2 != null) {
                        String name = sessionInfoLoadSession2.userName;
                        // Each copied string is checked as non-null before the constructor runs. A
                        // null field throws here, after setConsentVersion has already stored the
                        // version.
                        Intrinsics.checkNotNullParameter(name, "userName");
                        String email = sessionInfoLoadSession2.userEmail;
                        Intrinsics.checkNotNullParameter(email, "userEmail");
                        String orgId = sessionInfoLoadSession2.orgId;
                        Intrinsics.checkNotNullParameter(orgId, "orgId");
                        String orgName = sessionInfoLoadSession2.orgName;
                        Intrinsics.checkNotNullParameter(orgName, "orgName");
                        String role = sessionInfoLoadSession2.role;
                        Intrinsics.checkNotNullParameter(role, "role");
                        String privacyUrl = sessionInfoLoadSession2.privacyUrl;
                        Intrinsics.checkNotNullParameter(privacyUrl, "privacyUrl");
                        String deleteAccountUrl = sessionInfoLoadSession2.deleteAccountUrl;
                        Intrinsics.checkNotNullParameter(deleteAccountUrl, "deleteAccountUrl");
                        updatedSession = new SessionInfo(name, email, orgId, orgName, role, false, sessionInfoLoadSession2.consent, privacyUrl, deleteAccountUrl, sessionInfoLoadSession2.lastSyncAt);
                    }
                    sessionStore.setSession(updatedSession);
                } else if (err2 instanceof ErrorResult2) {
                    ErrorResult2 errorResult = (ErrorResult2) err2;
                    // UNAUTHORIZED is handled as in step 0: updateSignInEnabled runs first, then
                    // SignIn(SESSION_ENDED) is set and returned.
                    if (Intrinsics.areEqual(errorResult.error, AuthState2.UNAUTHORIZED)) {
                        controller.updateSignInEnabled();
                        SignIn signInState2 = new SignIn(PendingState.SESSION_ENDED);
                        controller.setState(signInState2);
                        return signInState2;
                    } else if (Intrinsics.areEqual(errorResult.error, AuthState2.NOT_FOUND)) {
                        // Without the pasted-key flag, the disclosure opens with
                        // ServerError(404). With the flag, a prefixed version is recorded instead,
                        // for example "v1" becomes "local:v1", and the step continues to
                        // refreshState.
                        if (!sessionStore.prefs().getBoolean("tokenIsPastedKey", false)) {
                            return controller.createPendingState(new ServerError(404));
                        }
                        sessionStore.setConsentVersion("local:".concat(consentVersion));
                    } else if (Intrinsics.areEqual(errorResult.error, AuthState2.NETWORK_ERROR)) {
                        // A network failure opens the disclosure with EmptyResult instead of a
                        // status code.
                        return controller.createPendingState(EmptyResult.INSTANCE);
                    } else {
                        ApiError apiError = errorResult.error;
                        // The remaining errors map to ServerError codes. RateLimited2 maps to 429
                        // whatever its retryAfterSec is, and Forbidden maps to 403. ServerFailure
                        // keeps its own code, so ServerFailure(502) opens the disclosure with
                        // ServerError(502).
                        if (apiError instanceof RateLimited2) {
                            return controller.createPendingState(new ServerError(429));
                        }
                        if (apiError instanceof Forbidden) {
                            return controller.createPendingState(new ServerError(403));
                        }
                        if (apiError instanceof ServerFailure) {
                            return controller.createPendingState(new ServerError(((ServerFailure) apiError).code));
                        }
                    }
                }
                // This line is reached on success, on NOT_FOUND with a pasted key, and on errors
                // not mapped above.
                return controller.refreshState(true);
            }

            case 15: {
                final LoginController controllerP = activity.controller;
                if (controllerP == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("controller");
                    throw null;
                }
                // Same as step 5: logout without setState, and idleConsent is returned.
                controllerP.logout();
                return idleConsent;
            }

            case 16: {
                MainActivity activityS = activity;
                // Step 15 is queued through runAsync, and this branch returns Unit immediately.
                activityS.runAsync(null, new SignInTask(activityS, 15));
                return unit;
            }

            case 17: {
                final LoginController controllerR = activity.controller;
                if (controllerR == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("controller");
                    throw null;
                }
                // Returns the result of signOut.
                return controllerR.signOut();
            }

            case 18: {
                MainActivity activityT = activity;
                // Step 17 is queued through runAsync, and this branch returns Unit immediately.
                activityT.runAsync(null, new SignInTask(activityT, 17));
                return unit;
            }

            case 19: {
                final LoginController controller7 = activity.controller;
                if (controller7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("controller");
                    throw null;
                }
                final SessionStore sessionStore3 = (SessionStore) controller7.store;
                // If consentVersion() is null, the disclosure opens. Otherwise ActivityTask step 3
                // is posted to the UI thread and the current state is returned unchanged.
                if (sessionStore3.consentVersion() == null) {
                    return controller7.createPendingState(null);
                } else if (sessionStore3.consentVersion() != null) {
                    MainActivity mainActivityS3 = (MainActivity) controller7.activity;
                    mainActivityS3.runOnUiThread(new ActivityTask(mainActivityS3, 3));
                }
                return (ScreenState) controller7.state;
            }

            case 20: {
                final LoginController controllerU = activity.controller;
                if (controllerU == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("controller");
                    throw null;
                }
                // Same as steps 5 and 15: logout runs, setState is not called, and idleConsent is
                // returned.
                controllerU.logout();
                return idleConsent;
            }

            case 21: {
                final LoginController controllerV = activity.controller;
                if (controllerV == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("controller");
                    throw null;
                }
                // Returns the result of signOut.
                return controllerV.signOut();
            }

            default: {
                final LoginController controllerW = activity.controller;
                if (controllerW == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("controller");
                    throw null;
                }
                // The controller's email and password are cleared before SignIn(null) is set. This
                // runs for every step value that has no case of its own.
                controllerW.email = null;
                controllerW.password = null;
                SignIn signInState3 = new SignIn(null);
                controllerW.setState(signInState3);
                return signInState3;
            }
        }
    }
}
