/*
 * Drives a sign-in screen flow over a SessionStore. login posts the credentials and then moves to
 * one of three places: an organization picker, a sign-in error, or, on success, storing the token
 * and session and continuing through resumeLogin, refreshState and resetSession to the disclosure,
 * permission or idle screen. setState records the current ScreenState and turns background sync
 * off for every state except IdleState. resetSession is the only place that may turn sync on, when
 * all of its conditions hold. The Object fields hold different kinds of values depending on which
 * of the three constructors ran; the methods cast them to the session-constructor kinds.
 */
package app.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.work.impl.WorkDatabase;

import app.api.ApiClient;
import kotlin.collections.CollectionsKt;
import kotlin.NoWhenBranchMatchedException;
import app.foreground.ForegroundHandler;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;
import app.support.TaskRunner;
import app.support.WorkItem;
import app.sync.ActivityTask;
import app.sync.AuthState2;
import app.sync.Disclosure;
import app.sync.ErrorResult2;
import app.sync.Forbidden;
import app.sync.IdleConsent;
import app.sync.IdleState;
import app.sync.LoginResponse;
import app.sync.NeedsOrg;
import app.sync.NeedsPermission;
import app.sync.OkResult2;
import app.sync.OrgInfo;
import app.sync.PendingState;
import app.sync.PermissionChecker;
import app.sync.PickOrg;
import app.sync.RateLimited;
import app.sync.RateLimited2;
import app.sync.ScreenState;
import app.sync.ServerError3;
import app.sync.ServerFailure;
import app.sync.SessionInfo;
import app.sync.SessionStore;
import app.sync.SignIn;
import app.sync.Signed;
import app.sync.ApiError;
import kotlin.text.StringsKt;
import app.work.WorkExtras;
import app.work.WorkSettings;

import dev.renvenix.callsync.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LoginController {
    /**
     * Holds WindowManager.LayoutParams in the Context constructor, the device name in the session
     * constructor, and WorkSettings in the work constructor; login casts it to String.
     */
    public final Object layoutParams;
    /**
     * Holds the current ScreenState in the session constructor; the other constructors store a
     * Rect or a WorkDatabase here.
     */
    public Object state;
    /**
     * Pending email read by login; set to null after a successful sign-in, a failed attempt, an
     * empty organization list or a sign-out.
     */
    public Object email;
    /**
     * Pending password, cleared in the same places as email; a non-empty organization list leaves
     * both set, so a second login call can add an orgId.
     */
    public Object password;
    /**
     * SessionStore in the session constructor; a Context in the other two.
     */
    public final Object store;
    /**
     * The session constructor stores the PermissionChecker here; refreshState and resetSession
     * cast it to MainActivity.
     */
    public final Object activity;
    /**
     * The second SessionStore, whose background-sync flag is switched by setState, resetSession,
     * logout and signOut.
     */
    public final Object statusView;

    /**
     * Inflates a layout and configures window layout params titled with this class's simple name
     * and the app's package name; state starts as an empty Rect and email and password as two-int
     * arrays.
     */
    public LoginController(Context context) {
        this.layoutParams = new WindowManager.LayoutParams();
        this.state = new Rect();
        this.email = new int[2];
        this.password = new int[2];
        this.store = context;
        this.activity = LayoutInflater.from(context).inflate(2131492891, null);
        this.statusView = (TextView) ((View) this.activity).findViewById(2131296356);
        ((WindowManager.LayoutParams) this.layoutParams).setTitle(LoginController.class.getSimpleName());
        ((WindowManager.LayoutParams) this.layoutParams).packageName = context.getPackageName();
        ((WindowManager.LayoutParams) this.layoutParams).type = 1002;
        ((WindowManager.LayoutParams) this.layoutParams).width = -2;
        ((WindowManager.LayoutParams) this.layoutParams).height = -2;
        ((WindowManager.LayoutParams) this.layoutParams).format = -3;
        ((WindowManager.LayoutParams) this.layoutParams).windowAnimations = 2131820548;
        ((WindowManager.LayoutParams) this.layoutParams).flags = 24;
    }

    /**
     * Uses the same branching as resolveState, but first calls setConsentVersion(null) on the store
     * when the session says consent is required.
     */
    public final ScreenState resumeLogin(SessionInfo sessionInfo) {
        boolean z = sessionInfo.consentRequired;
        SessionStore sessionStore = (SessionStore) this.store;
        if (z) {
            sessionStore.setConsentVersion(null);
        }
        // A null consentVersion() leads to the disclosure screen built by createPendingState;
        // otherwise refreshState(false) checks permission without posting the UI task.
        return sessionStore.consentVersion() == null ? createPendingState(null) : refreshState(false);
    }

    /**
     * With call-log permission, this goes straight to resetSession. Otherwise the screen becomes
     * NeedsPermission, and when z is true and consentVersion() is non-null an ActivityTask is also
     * posted to the UI thread.
     */
    public final ScreenState refreshState(boolean z) {
        if (((MainActivity) this.activity).hasCallLogPermission()) {
            return resetSession();
        }
        if (z && ((SessionStore) this.store).consentVersion() != null) {
            MainActivity act = (MainActivity) this.activity;
            act.getClass();
            act.runOnUiThread(new ActivityTask(act, 3));
        }
        NeedsPermission needsPermission = new NeedsPermission(false);
        // Going through setState also turns background sync off.
        setState(needsPermission);
        return needsPermission;
    }

    /**
     * The account id is written under "workSim" in the "renvenix" preferences with apply(), which
     * returns before the write reaches disk. The session is then recomputed.
     */
    public final ScreenState selectWorkAccount(String str) {
        Intrinsics.checkNotNullParameter(str, "accountId");
        SessionStore sessionStore = (SessionStore) this.store;
        sessionStore.getClass();
        Context ctx = sessionStore.context;
        Intrinsics.checkNotNullExpressionValue(ctx, "ctx");
        ctx.getSharedPreferences("renvenix", 0).edit().putString("workSim", str).apply();
        // resetSession then re-evaluates whether background sync may run with the new account.
        return resetSession();
    }

    /**
     * Each call builds a new ApiClient against the store's current serverAddress(), so an address
     * change takes effect on the next request.
     */
    public final ApiClient createApiClient() {
        String s = ((SessionStore) this.store).serverAddress();
        return new ApiClient(3, s);
    }

    /**
     * The session's own URL wins unless it is null or blank. Otherwise the result is
     * serverAddress() followed by "/account/delete".
     */
    public final String getDeleteAccountUrl() {
        SessionStore sessionStore = (SessionStore) this.store;
        SessionInfo sessionInfo = sessionStore.session();

        if (sessionInfo != null) {
            String str = sessionInfo.deleteAccountUrl;
            if (str != null) {
                // A URL that is only whitespace counts as blank and falls through to the server
                // default.
                if (!StringsKt.isBlank(str)) {
                    return str;
                }
            }
        }
        return sessionStore.serverAddress().concat("/account/delete");
    }

    /**
     * Builds the disclosure screen from the stored session: the user name (an empty string when
     * there is no session or name), the consent info, the privacy URL and the optional API error
     * passed in.
     */
    public final ScreenState createPendingState(ApiError syncUtils) {
        SessionInfo sessionInfo = ((SessionStore) this.store).session();
        String userName = sessionInfo != null ? sessionInfo.userName : null;
        Disclosure disclosure = new Disclosure(userName == null ? "" : userName, sessionInfo != null ? sessionInfo.consent : null, getPrivacyUrl(), syncUtils);
        setState(disclosure);
        return disclosure;
    }

    /**
     * Same branching as resumeLogin, but consent is never cleared first.
     */
    public final ScreenState resolveState() {
        return ((SessionStore) this.store).consentVersion() == null ? createPendingState(null) : refreshState(false);
    }

    /**
     * The state is assigned directly so the flag set below is not forced off. Sign-in is enabled
     * only with a non-blank token, a non-null consentVersion(), isPaused() false, a non-blank
     * workSim() and call-log permission.
     */
    public final ScreenState resetSession() {
        this.state = IdleState.INSTANCE;
        boolean hasCallLogPermission = ((MainActivity) this.activity).hasCallLogPermission();
        SessionStore sessionStore = (SessionStore) this.store;
        Intrinsics.checkNotNullParameter(sessionStore, "store");
        String token = sessionStore.token();
        String account = sessionStore.consentVersion();
        boolean d = sessionStore.isPaused();
        String i = sessionStore.workSim();

        // Example: a token is present, the consent version is set and sync is not paused, but
        // workSim() is blank, so the result is false and sync stays off.
        boolean signInEnabled =
                token != null && !StringsKt.isBlank(token) && account != null && !d && !StringsKt.isBlank(i) && hasCallLogPermission;
        ((SessionStore) this.statusView).setBackgroundSync(signInEnabled);
        // Always IdleState here, because the field was assigned at the start of the method.
        return (ScreenState) this.state;
    }

    /**
     * Turns background sync off, clears the stored session and drops the pending credentials;
     * signOut calls this after its optional server request.
     */
    public final void updateSignInEnabled() {
        ((SessionStore) this.statusView).setBackgroundSync(false);
        ((SessionStore) this.store).clearSession();
        this.email = null;
        this.password = null;
    }

    /**
     * Without both credentials, no request is made and the result is SignIn(null). Otherwise the
     * reply is first turned into a LoginResponse or an error, then mapped to the next screen.
     */
    public final ScreenState login(String str) {
        try {
            String str2 = (String) this.email;
            String str3 = (String) this.password;
            if (str2 != null && str3 != null) {
                ApiClient apiClient = createApiClient();
                String deviceName = (String) this.layoutParams;
                Intrinsics.checkNotNullParameter(deviceName, "deviceName");
                // The device name is cut to its first 60 characters, so a 75-character name sends
                // only 60.
                JSONObject jSONObject = new JSONObject().put("email", str2).put("password", str3)
                        .put("deviceName", StringsKt.take(deviceName, 60));
                // A null argument sends no orgId field.
                if (str != null) {
                    jSONObject.put("orgId", str);
                }
                ApiError syncUtils = apiClient.request("POST", "/api/mobile/login", null, jSONObject);
                // Labeled block: break parse skips wrapping the response in OkResult2 once the
                // result has been replaced by an error.
                parse: {
                    if (syncUtils instanceof OkResult2) {
                        JSONObject body = (JSONObject) ((OkResult2) syncUtils).value;
                        LoginResponse response;
                        if (body.optBoolean("needsOrg", false)) {
                            JSONArray jSONArray = body.optJSONArray("orgs");
                            List orgs;
                            // A needsOrg reply without an orgs array yields an empty list, which
                            // later becomes a sign-in error.
                            if (jSONArray == null) {
                                orgs = CollectionsKt.emptyList();
                            } else {
                                IntRange range = RangesKt.until(0, jSONArray.length());
                                ArrayList list = new ArrayList<>();
                                Iterator iterator = range.iterator();
                                while (iterator.hasNext()) {
                                    JSONObject orgJson = jSONArray.optJSONObject(((IntIterator) iterator).nextInt());
                                    OrgInfo org;
                                    // Array entries that are not JSON objects are skipped; missing
                                    // id, name or role fields come back from optString as empty
                                    // strings.
                                    if (orgJson == null) {
                                        org = null;
                                    } else {
                                        String id = orgJson.optString("id");
                                        Intrinsics.checkNotNullExpressionValue(id, "optString(...)");
                                        String name = orgJson.optString("name");
                                        Intrinsics.checkNotNullExpressionValue(name, "optString(...)");
                                        String role = orgJson.optString("role");
                                        Intrinsics.checkNotNullExpressionValue(role, "optString(...)");
                                        org = new OrgInfo(id, name, role);
                                    }
                                    if (org != null) {
                                        list.add(org);
                                    }
                                }
                                orgs = list;
                            }
                            response = new NeedsOrg(orgs);
                        } else {
                            String from = body.optString("token", "");
                            Intrinsics.checkNotNull(from);
                            // A success reply without a non-blank token is turned into
                            // ServerFailure(200), which the error branch below maps to SignIn with
                            // ServerError3(200).
                            if (StringsKt.isBlank(from)) {
                                syncUtils = new ErrorResult2(new ServerFailure(200));
                                break parse;
                            }
                            SessionInfo session = ApiError.parseSession(body);
                            response = new Signed(from, session);
                        }
                        syncUtils = new OkResult2(response);
                    } else if (!(syncUtils instanceof ErrorResult2)) {
                        throw new NoWhenBranchMatchedException();
                    }
                }
                ScreenState result;
                if (syncUtils instanceof OkResult2) {
                    LoginResponse response = (LoginResponse) ((OkResult2) syncUtils).value;
                    if (response instanceof NeedsOrg) {
                        NeedsOrg needsOrg = (NeedsOrg) response;
                        // An empty organization list leaves nothing to pick, so it ends as a
                        // sign-in error with code 200 and the credentials are cleared.
                        if (needsOrg.orgs.isEmpty()) {
                            this.email = null;
                            this.password = null;
                            ServerError3 error = new ServerError3(200);
                            result = new SignIn(error);
                            setState(result);
                        } else {
                            List orgs = needsOrg.orgs;
                            result = new PickOrg(orgs);
                            setState(result);
                        }
                    } else {
                        if (!(response instanceof Signed)) {
                            throw new NoWhenBranchMatchedException();
                        }
                        this.email = null;
                        this.password = null;
                        Signed signed = (Signed) response;
                        String token = signed.token;
                        SessionStore sessionStore = (SessionStore) this.store;
                        // The token is marked as not pasted, which later lets signOut call the
                        // logout endpoint.
                        sessionStore.setToken(token);
                        sessionStore.prefs().edit().putBoolean("tokenIsPastedKey", false).apply();
                        SessionInfo session = signed.session;
                        sessionStore.setSession(session);
                        // The consent version is cleared for every new sign-in before resumeLogin
                        // routes from the new session.
                        sessionStore.setConsentVersion(null);
                        result = resumeLogin(session);
                    }
                } else {
                    if (!(syncUtils instanceof ErrorResult2)) {
                        throw new NoWhenBranchMatchedException();
                    }
                    this.email = null;
                    this.password = null;
                    ErrorResult2 failure = (ErrorResult2) syncUtils;
                    ApiError obj = failure.error;
                    ApiError reason;
                    // Unauthorized, network and not-found errors map to fixed reasons. Forbidden
                    // becomes 403, ServerFailure keeps its code, and any other kind throws.
                    if (Intrinsics.areEqual(obj, AuthState2.UNAUTHORIZED)) {
                        reason = PendingState.BAD_CREDENTIALS;
                    } else if (obj instanceof RateLimited2) {
                        Number number = ((RateLimited2) obj).retryAfterSec;
                        // Seconds rounded up to whole minutes, at least one.
                        Long minutes = number != null ? Long.valueOf(RangesKt.coerceAtLeast((number.longValue() + 59) / 60, 1L)) : null;
                        // Example: 61 seconds gives (61 + 59) / 60 = 2 minutes and 0 seconds gives
                        // 1; a null retryAfterSec leaves minutes null.
                        reason = new RateLimited(minutes);
                    } else if (Intrinsics.areEqual(obj, AuthState2.NETWORK_ERROR)) {
                        reason = PendingState.OFFLINE;
                    } else if (Intrinsics.areEqual(obj, AuthState2.NOT_FOUND)) {
                        reason = PendingState.NO_MOBILE_API;
                    } else if (obj instanceof Forbidden) {
                        reason = new ServerError3(403);
                    } else {
                        if (!(obj instanceof ServerFailure)) {
                            throw new NoWhenBranchMatchedException();
                        }
                        reason = new ServerError3(((ServerFailure) obj).code);
                    }
                    result = new SignIn(reason);
                    setState(result);
                }
                return result;
            }
            SignIn signIn = new SignIn(null);
            setState(signIn);
            return signIn;
        } catch (Throwable thrown) {
            // Any throwable, checked or not, leaves unchanged and unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The session's privacy URL wins unless it is null or blank. Otherwise the result is
     * serverAddress() followed by "/privacy".
     */
    public final String getPrivacyUrl() {
        SessionStore sessionStore = (SessionStore) this.store;
        SessionInfo sessionInfo = sessionStore.session();
        if (sessionInfo != null) {
            String str = sessionInfo.privacyUrl;
            if (str != null) {
                if (!StringsKt.isBlank(str)) {
                    return str;
                }
            }
        }
        // Same fallback rule as getDeleteAccountUrl, with "/privacy" as the suffix.
        return sessionStore.serverAddress().concat("/privacy");
    }

    /**
     * Clears the consent version and stops sync, then ends on IdleConsent through setState.
     */
    public final void logout() {
        SessionStore sessionStore = (SessionStore) this.store;
        // The token and account are read before setConsentVersion(null) is called.
        String token = sessionStore.token();
        String str = sessionStore.consentVersion();
        sessionStore.setConsentVersion(null);
        ((SessionStore) this.statusView).setBackgroundSync(false);
        if (token != null && !StringsKt.isBlank(token) && str != null && !str.equals("legacy-pre-signin")) {
            // The device is signed out on the server only for a non-blank token and a consent
            // version other than "legacy-pre-signin". Example: "local:abc" is sent as "abc", and a
            // value without the prefix is sent as is.
            createApiClient().signOutDevice(token, StringsKt.removePrefix(str, "local:"), false);
        }
        setState(IdleConsent.INSTANCE);
    }

    /**
     * resetSession assigns the state field directly, so it can turn sync on without being undone
     * here.
     */
    public final void setState(ScreenState screenState) {
        this.state = screenState;
        if (!(screenState instanceof IdleState)) {
            ((SessionStore) this.statusView).setBackgroundSync(false);
        }
    }

    /**
     * The logout endpoint is called only for a non-blank token that was not marked as pasted. Both
     * success and error replies are ignored, and any other result type throws. Local state is then
     * cleared and the screen returns to SignIn(null).
     */
    public final SignIn signOut() {
        SessionStore sessionStore = (SessionStore) this.store;
        String token = sessionStore.token();
        if (token != null && !StringsKt.isBlank(token) && !sessionStore.prefs().getBoolean("tokenIsPastedKey", false)) {
            ApiError m8 = createApiClient().request("POST", "/api/mobile/logout", token, new JSONObject());
            if (!(m8 instanceof OkResult2)) {
                boolean backed = m8 instanceof ErrorResult2;
                if (!backed) {
                    throw new NoWhenBranchMatchedException();
                }
            }
        }

        updateSignInEnabled();
        SignIn signIn_1 = new SignIn(null);
        setState(signIn_1);
        return signIn_1;
    }

    /**
     * Starts on SignIn(null); a null permissions argument fails the check at once.
     */
    public LoginController(SessionStore sessionStore, PermissionChecker permissions, SessionStore sessionStore2, String str) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        this.store = sessionStore;
        this.activity = permissions;
        this.statusView = sessionStore2;
        this.layoutParams = str;
        this.state = new SignIn(null);
    }

    /**
     * Stores the application context and the given collaborators in the shared Object fields; none
     * of the sign-in methods cast them to these types.
     */
    public LoginController(Context context, WorkSettings settings, TaskRunner taskRunner, ForegroundHandler foregroundHandler, WorkDatabase workDatabase, WorkItem workItem, ArrayList arrayList) {
        new WorkExtras();
        this.store = context.getApplicationContext();
        this.statusView = taskRunner;
        this.activity = foregroundHandler;
        this.layoutParams = settings;
        this.state = workDatabase;
        this.email = workItem;
        this.password = arrayList;
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at run time, so the original throwable is thrown
        // as is.
        throw (T) thrown;
    }
}
