/*
 * Creates a call task on the server and shows the outcome on the reminder screen. createTaskAction
 * reads the session token and server address, builds a POST body, sends it, and maps the response
 * to an ApiError value, then calls reminderScheduleTask on the main thread. CreateTaskAction wraps
 * that function as a suspend lambda over a CoroutineScope so it can be launched.
 */
package app.sync

import android.content.Context
import app.api.MobileApiClient
import dev.renvenix.callsync.NameLeadActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.Continuation
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal suspend fun createTaskAction(context: NameLeadActivity, preset: String?, callLogId: String?) {
    val apiKeyProvider = SessionStore(context, 1)
    val apiKey = apiKeyProvider.token() ?: ""
    val prefs = context.getSharedPreferences("renvenix", Context.MODE_PRIVATE)
    val defaultServer = "".ifBlank { "https://app.ops.example" }
    // A saved serverAddress preference replaces the built-in default address.
    val baseUrl = prefs.getString("serverAddress", defaultServer) ?: defaultServer
    val body = JSONObject().put("type", "CALL")
    // preset and callLogId are left out of the body when null rather than sent as JSON null.
    if (preset != null) {
        body.put("preset", preset)
    }
    if (callLogId != null) {
        body.put("callLogId", callLogId)
    }
    val response = MobileApiClient(baseUrl, 4, false).send("POST", "/api/mobile/tasks", apiKey, body)
    val json = response.body
    val error = json?.optString("error")
    // Map the HTTP outcome to a task result; 201 without a parsable task counts as a failure.
    val status: ApiError = if (response.offline) {
        // When the response is marked offline, its code is not looked at.
        ErrorKind.NETWORK_ERROR
    } else {
        val code = response.code
        if (code == 201) {
            // A 201 whose body holds a task object becomes TaskCreated; a 201 without one becomes
            // ServerError5(201).
            val task = json?.optJSONObject("task")?.let { ApiError.parseTask(it) }
            if (task != null) TaskCreated(task) else ServerError5(code)
        } else {
            when {
                // The first matching branch wins, so the specific error codes are tested before
                // the plain 400 and 404: a 404 with lead_not_found gives LEAD_NOT_FOUND, and any
                // other 404 gives NOT_FOUND.
                code == 400 && error == "title_required" -> ErrorKind.TITLE_REQUIRED
                code == 400 -> ErrorKind.BAD_REQUEST
                code == 404 && error == "call_not_found" -> ErrorKind.CALL_NOT_FOUND
                code == 404 && error == "lead_not_found" -> ErrorKind.LEAD_NOT_FOUND
                code == 404 -> ErrorKind.NOT_FOUND
                code == 401 -> ErrorKind.UNAUTHORIZED
                code == 402 -> ErrorKind.PAYMENT_REQUIRED
                else -> ServerError5(code)
            }
        }
    }
    withContext(Dispatchers.Main) {
        reminderScheduleTask(status, context, preset)
    }
}

/** The coroutine that the reminder sheet launches: runs createTaskAction. */
internal class CreateTaskAction(
    private val context: NameLeadActivity,
    private val preset: String?,
    private val callLogId: String?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = createTaskAction(context, preset, callLogId)
}

/** Shows the outcome of creating a reminder: ReminderScheduleTask's body, run on the main thread. */
internal fun reminderScheduleTask(result: ApiError, activity: NameLeadActivity, preset: String?) {
    // invokeSuspend runs directly on the calling thread, which createTaskAction makes the main
    // thread.
    ReminderScheduleTask(result, activity, preset, null).invokeSuspend(Unit)
}
