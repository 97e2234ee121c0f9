package app.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.provider.CallLog;

import app.flow.subscribe.ContextTask;

import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

/**
 * The app's store over the "renvenix" preferences: token, session, consent, server address,
 * pause flag and work SIM. setBackgroundSync switches the background call-log sync on or off.
 */
public final class SessionStore {
    public static final String DEFAULT_SERVER = "https://app.ops.example";
    private static ContentObserver syncObserver;
    private static Context observed;

    public final Context context;
    public final int kind;

    public SessionStore(Context context, int kind) {
        this.context = context.getApplicationContext();
        this.kind = kind;
    }

    public final SharedPreferences prefs() {
        return context.getSharedPreferences("renvenix", 0);
    }

    public final String token() {
        return prefs().getString("token", null);
    }

    public final void setToken(String token) {
        prefs().edit().putString("token", token).apply();
    }

    /** The accepted consent version: null for none, "local:v" or "legacy-pre-signin". */
    public final String consentVersion() {
        return prefs().getString("consentVersion", null);
    }

    public final void setConsentVersion(String version) {
        prefs().edit().putString("consentVersion", version).apply();
    }

    public final SessionInfo session() {
        String json = prefs().getString("session", null);
        if (json == null) return null;
        try {
            return ApiError.parseSession(new JSONObject(json));
        } catch (Exception e) {
            return null;
        }
    }

    public final void setSession(SessionInfo session) {
        SharedPreferences.Editor edit = prefs().edit();
        if (session == null) edit.remove("session");
        else edit.putString("session", ApiError.sessionToJson(session).toString());
        edit.apply();
    }

    /** The server address without a trailing '/'. */
    public final String serverAddress() {
        String address = prefs().getString("serverAddress", DEFAULT_SERVER);
        while (address.endsWith("/")) address = address.substring(0, address.length() - 1);
        return address;
    }

    public final boolean isPaused() {
        return prefs().getBoolean("paused", false);
    }

    public final String workSim() {
        return prefs().getString("workSim", "");
    }

    public final void clearSession() {
        prefs().edit().remove("token").remove("session").apply();
    }

    /** While enabled, every change to the call log runs one sync on its own thread. */
    public final void setBackgroundSync(boolean enabled) {
        synchronized (SessionStore.class) {
            if (enabled && (syncObserver == null || observed != context)) {
                observed = context;
                syncObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
                    @Override
                    public void onChange(boolean selfChange) {
                        ThreadsKt.thread(true, false, null, "acme-sync", -1, new ContextTask((Function1) result -> Unit.INSTANCE, 3, context));
                    }
                };
                context.getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true, syncObserver);
            } else if (!enabled && syncObserver != null && observed == context) {
                context.getContentResolver().unregisterContentObserver(syncObserver);
                syncObserver = null;
            }
        }
    }
}
