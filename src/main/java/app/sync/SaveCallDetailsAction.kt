/*
 * Saves a first name and company for a call log entry and shows the outcome on the form.
 * saveCallDetailsAction reads the session token and server address, posts the call details, then
 * calls applyCallSave on the main thread. SaveCallDetailsAction wraps that function as a
 * launchable suspend lambda. applyCallSave ends the loading state and updates the button, inputs
 * and message row.
 */
package app.sync

import android.content.Context
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import dev.renvenix.callsync.NameLeadActivity
import dev.renvenix.callsync.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.Continuation
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * formatInfo, actions and handler are handed to applyCallSave as its save button, message text and
 * message row.
 */
internal suspend fun saveCallDetailsAction(
        context: NameLeadActivity,
        callLogId: String,
        firstName: String,
        companyInput: EditText,
        formatInfo: ActionButton,
        firstNameInput: EditText,
        actions: TextView,
        handler: LinearLayout
) {
    val apiKeyProvider = SessionStore(context, 1)
    val apiKey = apiKeyProvider.token() ?: ""
    val sharedPreferences = context.getSharedPreferences("renvenix", Context.MODE_PRIVATE)
    val defaultServer = "".ifBlank { "https://app.ops.example" }
    val baseUrl = sharedPreferences.getString("serverAddress", defaultServer) ?: defaultServer
    // The company is read from its input when this runs and is trimmed; firstName arrives as a
    // ready string and is sent as given.
    val c = companyInput.text.toString().trim()
    val status = ApiError.postCallImport(baseUrl, apiKey, JSONObject().put("callLogId", callLogId).put("firstName", firstName).put("company", c))
    withContext(Dispatchers.Main) {
        applyCallSave(formatInfo, context, firstNameInput, companyInput, status, callLogId, actions, handler)
    }
}

/** The coroutine that the save button launches: runs saveCallDetailsAction. */
internal class SaveCallDetailsAction(
    private val context: NameLeadActivity,
    private val callLogId: String,
    private val firstName: String,
    private val companyInput: EditText,
    private val saveButton: ActionButton,
    private val firstNameInput: EditText,
    private val messageText: TextView,
    private val messageView: LinearLayout,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        saveCallDetailsAction(context, callLogId, firstName, companyInput, saveButton, firstNameInput, messageText, messageView)
}

/**
 * Shows how naming the caller ended: on success the form stays locked and says so; on an error
 * the form unlocks and the message row says why.
 */
internal fun applyCallSave(
        saveButton: ActionButton,
        context: NameLeadActivity,
        firstNameInput: EditText,
        companyInput: EditText,
        status: ApiResult,
        callLogId: String,
        messageText: TextView,
        messageView: LinearLayout
) {
    // Loading ends on both paths before the outcome is shown.
    saveButton.setLoading(false)
    if (status.ok) {
        saveButton.text = context.getString(R.string.name_saved)
        // Disabling the button on success keeps it from being pressed again; the inputs are left
        // untouched on this path.
        saveButton.isEnabled = false
        // The name shown comes from lead.name in the response body; with no lead object it is
        // empty.
        messageText.text = context.getString(R.string.name_saved_message, status.body?.optJSONObject("lead")?.optString("name") ?: "")
        messageText.setTextColor(ViewFactory.getThemeColors(context).green)
    } else {
        saveButton.text = context.getString(R.string.name_save)
        // Both inputs are enabled again so the entry can be changed and sent again.
        firstNameInput.isEnabled = true
        companyInput.isEnabled = true
        // The first matching case picks the message, so a network error wins over any code, and a
        // 401 wins over any error code; an unmatched error, such as a 404 with an unknown code,
        // shows name_failed.
        messageText.text = context.getString(when {
            status.error == "network" -> 2131755101
            status.code == 401 -> 2131755097
            status.error == "call_not_found" -> R.string.name_call_not_found
            status.error == "name_required" -> 2131755129
            else -> R.string.name_failed
        })
        messageText.setTextColor(ViewFactory.getThemeColors(context).red)
    }
    // The message row is made visible on both paths.
    messageView.visibility = android.view.View.VISIBLE
}
