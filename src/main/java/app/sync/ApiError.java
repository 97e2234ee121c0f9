package app.sync;

import dev.renvenix.callsync.MainActivity;
import dev.renvenix.callsync.NameLeadActivity;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Sealed base of every result, error and reason value, and the holder of the app's static helpers.
 */
public abstract class ApiError {
    /** The permissions the call-log sync needs; ActivityTask 3 appends the version extras at 2. */
    public static final String[] REQUIRED_PERMISSIONS = {"android.permission.READ_CALL_LOG", "android.permission.READ_PHONE_STATE"};

    /** Reads the session from a login or /me answer, or from the stored "session" preference. */
    public static SessionInfo parseSession(JSONObject json) {
        JSONObject user = json.optJSONObject("user");
        JSONObject org = json.optJSONObject("org");
        JSONObject consent = json.optJSONObject("consent");
        if (user == null) user = new JSONObject();
        if (org == null) org = new JSONObject();
        String version = consent != null ? consent.optString("version", "") : "";
        return new SessionInfo(user.optString("name"), user.optString("email"), org.optString("id"), org.optString("name"),
                org.optString("role"), consent != null && consent.optBoolean("required", false),
                version.length() == 0 ? null : new ConsentInfo(version), json.optString("privacyUrl"),
                json.optString("deleteAccountUrl"), optText(json, "lastSyncAt"));
    }

    /** GET /api/mobile/me answers with the same session fields as the login. */
    public static SessionInfo userInfoToSession(JSONObject json) {
        return parseSession(json);
    }

    /** The stored form of a session, read back by parseSession. */
    public static JSONObject sessionToJson(SessionInfo s) {
        try {
            return new JSONObject()
                    .put("user", new JSONObject().put("name", s.userName).put("email", s.userEmail))
                    .put("org", new JSONObject().put("id", s.orgId).put("name", s.orgName).put("role", s.role))
                    .put("consent", new JSONObject().put("required", s.consentRequired).put("version", s.consent == null ? "" : s.consent.value))
                    .put("privacyUrl", s.privacyUrl).put("deleteAccountUrl", s.deleteAccountUrl)
                    .put("lastSyncAt", s.lastSyncAt == null ? JSONObject.NULL : s.lastSyncAt);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reads one task of /api/mobile/tasks; null when it lacks an id. */
    public static RemindTask parseTask(JSONObject t) {
        String id = t.optString("id");
        if (id.length() == 0) return null;
        return new RemindTask(id, t.optString("title"), t.optString("type"), t.optString("status"), t.optString("dueAt"),
                t.optBoolean("overdue", false), optText(t, "leadId"), optText(t, "leadName"), optText(t, "callLogId"),
                optText(t, "number"), optText(t, "url"));
    }

    /** The readable tasks of a task list, in order. */
    public static java.util.List<RemindTask> parseTasks(org.json.JSONArray array) {
        java.util.List<RemindTask> tasks = new java.util.ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            RemindTask task = array.optJSONObject(i) == null ? null : parseTask(array.optJSONObject(i));
            if (task != null) tasks.add(task);
        }
        return tasks;
    }

    /** The value at key, or null when it is missing or JSON null. */
    public static String optText(JSONObject t, String key) {
        return t.isNull(key) ? null : t.optString(key, null);
    }

    /**
     * A due task opens where it can be worked: a synced call with no lead yet is named in
     * NameLeadActivity, a lead goes to the dialer, anything else opens the task's page.
     */
    public static void openTask(MainActivity activity, RemindTask task) {
        if (task.callLogId != null && task.leadId == null) {
            activity.startActivity(new android.content.Intent(activity, NameLeadActivity.class).putExtra("callLogId", task.callLogId).putExtra("number", task.number));
        } else if (task.leadId != null) {
            activity.startActivity(new android.content.Intent().setClassName(activity, "dev.renvenix.callsync.DialerActivity"));
        } else if (task.url != null) {
            ViewFactory.openUrl(activity, task.url);
        }
    }

    /** Names a synced call as a new lead: POST /api/mobile/calls/import. */
    public static ApiResult postCallImport(String baseUrl, String apiKey, JSONObject body) {
        RawResult raw = new app.api.MobileApiClient(baseUrl, 4, false).send("POST", "/api/mobile/calls/import", apiKey, body);
        String error = raw.offline ? "network" : raw.body == null ? null : optText(raw.body, "error");
        return new ApiResult(raw.code >= 200 && raw.code < 300, raw.code, raw.body, error);
    }

    /** The body as JSON, or null when there is none or it isn't JSON. */
    public static JSONObject readJson(InputStream in) {
        if (in == null) return null;
        try (InputStream s = in) {
            return new JSONObject(new String(s.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }
}
