/*
 * A background job that, when a session token is stored, GETs the due tasks from the server. It
 * caches the raw array in prefs under "dueTasksJson" and posts a notification for each task that
 * is flagged overdue or whose due time has passed. doWork only delegates to the static
 * fetchDueTasks, which can also be called directly with any Context. Both return false when there
 * is no token or the response is unusable, and true once the cache is written.
 */
package dev.renvenix.callsync;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import androidx.work.Worker;

import app.api.MobileApiClient;
import app.sync.ApiError;
import app.sync.RawResult;
import app.sync.RemindTask;
import app.sync.SessionStore;

import org.json.JSONArray;

/**
 * Fetches the due tasks, stores them as "dueTasksJson" for the dashboard and posts a notification
 * for each one that is due.
 */
public final class TaskReminderWorker extends Worker {
    public TaskReminderWorker(Context context) {
        super(context);
    }

    @Override
    public final boolean doWork() {
        return fetchDueTasks(getApplicationContext());
    }

    public static boolean fetchDueTasks(Context context) {
        SessionStore store = new SessionStore(context, 1);
        String token = store.token();
        // A missing or blank token returns before any request, leaving the previously cached list
        // in prefs untouched.
        if (token == null || token.trim().isEmpty()) return false;
        RawResult result = new MobileApiClient(store.serverAddress(), 4, false).send("GET", "/api/mobile/tasks/due", token, null);
        // Any status other than 200, or a missing body, also stops before prefs are written, so
        // the dashboard keeps the last good list.
        if (result.code != 200 || result.body == null) return false;
        JSONArray tasks = result.body.optJSONArray("tasks");
        // A response without "tasks" is stored as an empty array, so readers see no tasks rather
        // than stale ones.
        if (tasks == null) tasks = new JSONArray();
        store.prefs().edit().putString("dueTasksJson", tasks.toString()).apply();

        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // On Android 8 and later a notification must name an existing channel. Creating "tasks"
        // again on each run does not add a second channel.
        manager.createNotificationChannel(new NotificationChannel("tasks", context.getString(R.string.tasks_title), NotificationManager.IMPORTANCE_DEFAULT));
        long now = System.currentTimeMillis();
        for (RemindTask task : ApiError.parseTasks(tasks)) {
            // A task not flagged overdue is notified only if its dueAt parses to a moment at or
            // before now; a dueAt that is missing or unparseable leaves it silent.
            if (!(task.overdue || isDue(task.dueAt, now))) continue;
            // The id is derived from the task id, so a task still due on the next run replaces its
            // notification instead of stacking a new one.
            manager.notify(task.id.hashCode(), new Notification.Builder(context, "tasks")
                    .setSmallIcon(android.R.drawable.ic_popup_reminder)
                    .setContentTitle(task.title)
                    .setContentText(task.leadName != null ? task.leadName : task.number)
                    .build());
        }
        return true;
    }

    private static boolean isDue(String dueAt, long now) {
        try {
            // The pattern needs whole seconds and a literal Z; a value with fractional seconds or
            // a numeric offset instead of Z fails to parse.
            java.text.SimpleDateFormat iso = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", java.util.Locale.US);
            // The quoted 'Z' is matched as text, not read as a zone, so UTC must be set here or
            // the device's zone would shift every due time.
            iso.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
            return iso.parse(dueAt).getTime() <= now;
        } catch (java.text.ParseException | NullPointerException e) {
            return false;
        }
    }
}
