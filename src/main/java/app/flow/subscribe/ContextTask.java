package app.flow.subscribe;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;

import app.sync.ApiError;
import app.sync.AuthState2;
import app.sync.ErrorResult;
import app.sync.ErrorResult2;
import app.sync.FilterOption;
import app.sync.OkResult;
import app.sync.OkResult2;
import app.sync.QueueLead;
import app.sync.QueueReason;
import app.sync.SessionStore;
import app.sync.SettingItem;
import app.sync.StateMarker;

import dev.renvenix.callsync.DialerActivity;
import dev.renvenix.callsync.R;
import dev.renvenix.callsync.TaskReminderWorker;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * kind 1 loads the dialer's queue and filters for the DialerActivity owner (argument: the token),
 * kind 2 runs the SettingItem argument, kind 3 runs one call-log sync (argument: a Context) and
 * hands its summary to the Function1 owner.
 */
public class ContextTask extends Lambda implements Function0 {
    public final Object owner;
    public final int kind;
    public final Object argument;

    public ContextTask(Object owner, int kind, Object argument) {
        super(0);
        this.owner = owner;
        this.kind = kind;
        this.argument = argument;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 1:
                loadQueue((DialerActivity) owner, (String) argument);
                return kotlin.Unit.INSTANCE;
            case 2:
                return ((SettingItem) argument).task.invoke();
            default:
                return ((Function1) owner).invoke(sync((Context) argument));
        }
    }

    private static void loadQueue(DialerActivity activity, String token) {
        app.sync.ApiClient client = (app.sync.ApiClient) activity.lazyHolder.getValue();
        String scope = activity.filterEnabled ? "pool" : "mine";
        StringBuilder path = new StringBuilder("/api/mobile/queue?scope=").append(scope);
        if (activity.selectedStage != null) path.append("&stage=").append(URLEncoder.encode(activity.selectedStage, StandardCharsets.UTF_8));
        if (activity.selectedReason != null) path.append("&industry=").append(URLEncoder.encode(activity.selectedReason, StandardCharsets.UTF_8));
        ApiError queue = client.request("GET", path.toString(), token, null);
        ApiError filters = queue instanceof OkResult ? client.request("GET", "/api/mobile/queue/filters?scope=" + scope, token, null) : queue;
        if (!(filters instanceof OkResult)) {
            ApiError error = filters instanceof ErrorResult ? ((ErrorResult) filters).error : StateMarker.BAD_RESPONSE;
            activity.runOnUiThread(() -> {
                if (activity.currentLead == null) activity.showCallCard(DialerActivity.statusLabel(activity, error));
            });
            return;
        }
        JSONArray rows = ((JSONObject) ((OkResult) queue).value).optJSONArray("queue");
        List<QueueLead> leads = new ArrayList<>();
        for (int i = 0; rows != null && i < rows.length(); i++) {
            JSONObject o = rows.optJSONObject(i);
            if (o == null) continue;
            JSONObject r = o.optJSONObject("reason");
            leads.add(new QueueLead(o.optString("leadId"), o.optString("name"), ApiError.optText(o, "company"), o.optString("phone"),
                    o.optString("stage", "NEW"), ApiError.optText(o, "industry"), ApiError.optText(o, "lastCallAt"), ApiError.optText(o, "lastCallOutcome"),
                    r == null ? null : new QueueReason(r.optString("code"), r.optString("ar"), r.optString("en"))));
        }
        JSONObject f = (JSONObject) ((OkResult) filters).value;
        List<FilterOption> stages = app.sync.ApiClient.Companion.parseCountList(f, "stages");
        List<FilterOption> industries = app.sync.ApiClient.Companion.parseCountList(f, "industries");
        activity.runOnUiThread(() -> {
            activity.leads = leads;
            activity.leadIndex = 0;
            activity.stageOptions = stages;
            activity.reasonOptions = industries;
            // An outcome panel restored on return stays open; the card follows it.
            if (activity.currentLead == null) activity.showCallCard(null);
        });
    }

    /**
     * Uploads the work SIM's call-log rows newer than the watermark, then moves the watermark and
     * stores "lastSync". Returns the summary line that the screens show.
     */
    public static synchronized String sync(Context context) {
        SessionStore store = new SessionStore(context, 1);
        String token = store.token();
        String sim = store.workSim();
        if (token == null || token.trim().isEmpty() || store.consentVersion() == null || sim.isEmpty()) {
            return context.getString(R.string.sync_not_ready);
        }
        if (store.isPaused()) {
            return context.getString(R.string.sync_paused);
        }
        long watermark = store.prefs().getLong("watermark", 0L);
        long newest = watermark;
        JSONArray calls = new JSONArray();
        JSONObject body = new JSONObject();
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        try (Cursor c = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                new String[]{"_id", "number", "date", "duration", "type"},
                "date > ? AND subscription_id = ?", new String[]{String.valueOf(watermark), sim}, "date ASC")) {
            while (c != null && c.moveToNext()) {
                int type = c.getInt(4);
                calls.put(new JSONObject().put("deviceCallId", c.getString(0)).put("number", c.getString(1))
                        .put("direction", type == 1 ? "in" : type == 3 ? "missed" : "out")
                        .put("startedAt", iso.format(new Date(c.getLong(2)))).put("durationSec", c.getLong(3)));
                newest = Math.max(newest, c.getLong(2));
            }
            body.put("calls", calls);
        } catch (SecurityException e) {
            return context.getString(R.string.sync_not_ready);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        if (calls.length() == 0) {
            store.prefs().edit().putLong("lastSync", System.currentTimeMillis()).apply();
            return context.getString(2131755207);
        }
        ApiError result = new app.api.ApiClient(3, store.serverAddress()).request("POST", "/api/mobile/calls/sync", token, body);
        if (result instanceof ErrorResult2) {
            ApiError error = ((ErrorResult2) result).error;
            return context.getString(error == AuthState2.NETWORK_ERROR ? R.string.sync_offline
                    : error == AuthState2.UNAUTHORIZED ? R.string.sync_signed_out : R.string.sync_failed);
        }
        int accepted = ((JSONObject) ((OkResult2) result).value).optInt("accepted", calls.length());
        TaskReminderWorker.fetchDueTasks(context);
        store.prefs().edit().putLong("watermark", newest).putLong("lastSync", System.currentTimeMillis()).apply();
        return context.getString(R.string.sync_uploaded, accepted);
    }
}
