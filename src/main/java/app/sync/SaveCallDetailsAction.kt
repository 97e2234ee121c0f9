package app.sync

import android.content.Context
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import dev.renvenix.callsync.NameLeadActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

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
    val apiKeyProvider = androidx.emoji2.text.m_2(context, 1)
    val apiKey = apiKeyProvider.h() ?: ""
    val sharedPreferences = context.getSharedPreferences("renvenix", Context.MODE_PRIVATE)
    val defaultServer = "".ifBlank { "https://app.ops.example" }
    val baseUrl = sharedPreferences.getString("serverAddress", defaultServer) ?: defaultServer
    // Only the company is trimmed here; firstName is sent exactly as passed in.
    val c = companyInput.text.toString().trim()
    val status = SyncUtils.postCallImport(baseUrl, apiKey, JSONObject().put("callLogId", callLogId).put("firstName", firstName).put("company", c))
    // The passed-in views are touched only inside this main-dispatcher block, after the request
    // has returned.
    withContext(Dispatchers.Main) {
        applyCallSave(formatInfo, context, firstNameInput, companyInput, status, callLogId, actions, handler)
    }
}
