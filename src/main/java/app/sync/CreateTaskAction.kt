package app.sync

import android.content.Context
import app.api.MobileApiClient
import dev.renvenix.callsync.NameLeadActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal suspend fun createTaskAction(context: NameLeadActivity, preset: String?, callLogId: String?) {
    val apiKeyProvider = androidx.emoji2.text.m_2(context, 1)
    // A missing key still sends the request, with an empty x-api-key.
    val apiKey = apiKeyProvider.h() ?: ""
    val prefs = context.getSharedPreferences("renvenix", Context.MODE_PRIVATE)
    val defaultServer = "".ifBlank { "https://app.ops.example" }
    val baseUrl = prefs.getString("serverAddress", defaultServer) ?: defaultServer
    val body = JSONObject().put("type", "CALL")
    // preset and callLogId are only added when non-null, so the server sees them absent rather
    // than null.
    if (preset != null) {
        body.put("preset", preset)
    }
    if (callLogId != null) {
        body.put("callLogId", callLogId)
    }
    val response = MobileApiClient(baseUrl, 4, false).send("POST", "/api/mobile/tasks", apiKey, body)
    val json = response.json
    val error = json?.optString("error")
    // Map the HTTP outcome to a task result; 201 without a parsable task counts as a failure.
    val status = if (response.networkFailed) {
        CreateTaskResult.NetworkError
    } else {
        val code = response.statusCode
        if (code == 201) {
            val task = json?.optJSONObject("task")?.let { SyncUtils.parseTask(it) }
            if (task != null) CreateTaskResult.Created(task) else CreateTaskResult.Failed(code)
        } else {
            when {
                // Specific error strings are checked before the generic 400 and 404 branches;
                // reordering would hide them.
                code == 400 && error == "title_required" -> CreateTaskResult.TitleRequired
                code == 400 -> CreateTaskResult.BadRequest
                code == 404 && error == "call_not_found" -> CreateTaskResult.CallNotFound
                code == 404 && error == "lead_not_found" -> CreateTaskResult.LeadNotFound
                code == 404 -> CreateTaskResult.NotFound
                code == 401 -> CreateTaskResult.Unauthorized
                code == 402 -> CreateTaskResult.PaymentRequired
                else -> CreateTaskResult.Failed(code)
            }
        }
    }
    // The result is handled on the main dispatcher; the request runs on whatever dispatcher called
    // this function.
    withContext(Dispatchers.Main) {
        reminderScheduleTask(status, context, preset)
    }
}
