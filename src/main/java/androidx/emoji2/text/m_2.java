package androidx.emoji2.text;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.provider.CallLog;

import app.flow.subscribe.ContextTask;
import app.sync.ApiError;
import app.sync.SessionInfo;

import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

/**
 * The app's store over the "renvenix" preferences: token, session, consent, server address,
 * pause flag and work SIM. b() switches the background call-log sync on or off.
 */
public final class m_2 {
    public static final String DEFAULT_SERVER = "https://app.ops.example";
    private static ContentObserver syncObserver;
    private static Context observed;

    public final Context a;
    public final int kind;

    public m_2(Context context, int kind) {
        this.a = context.getApplicationContext();
        this.kind = kind;
    }

    public final SharedPreferences e() {
        return a.getSharedPreferences("renvenix", 0);
    }

    public final String h() {
        return e().getString("token", null);
    }

    public final void l(String token) {
        e().edit().putString("token", token).apply();
    }

    /** The accepted consent version: null for none, "local:v" or "legacy-pre-signin". */
    public final String c() {
        return e().getString("consentVersion", null);
    }

    public final void j(String version) {
        e().edit().putString("consentVersion", version).apply();
    }

    public final SessionInfo g() {
        String json = e().getString("session", null);
        if (json == null) return null;
        try {
            return ApiError.parseSession(new JSONObject(json));
        } catch (Exception e) {
            return null;
        }
    }

    public final void k(SessionInfo session) {
        SharedPreferences.Editor edit = e().edit();
        if (session == null) edit.remove("session");
        else edit.putString("session", ApiError.sessionToJson(session).toString());
        edit.apply();
    }

    /** The server address without a trailing '/'. */
    public final String f() {
        String address = e().getString("serverAddress", DEFAULT_SERVER);
        while (address.endsWith("/")) address = address.substring(0, address.length() - 1);
        return address;
    }

    public final boolean d() {
        return e().getBoolean("paused", false);
    }

    public final String i() {
        return e().getString("workSim", "");
    }

    public final void m() {
        e().edit().remove("token").remove("session").apply();
    }

    /** While enabled, every change to the call log runs one sync on its own thread. */
    public final void b(boolean enabled) {
        synchronized (m_2.class) {
            if (enabled && (syncObserver == null || observed != a)) {
                observed = a;
                syncObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
                    @Override
                    public void onChange(boolean selfChange) {
                        ThreadsKt.thread(true, false, null, "acme-sync", -1, new ContextTask((Function1) result -> Unit.INSTANCE, 3, a));
                    }
                };
                a.getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true, syncObserver);
            } else if (!enabled && syncObserver != null && observed == a) {
                a.getContentResolver().unregisterContentObserver(syncObserver);
                syncObserver = null;
            }
        }
    }
}
