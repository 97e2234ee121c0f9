/*
 * Runs one of three network calls for the dialer screen, chosen by taskKind, as a zero-argument
 * Kotlin function. Each branch takes the shared ApiClient from the activity's lazy holder and
 * sends a POST with the API key and a JSON body. It then checks the result for OkResult or
 * ErrorResult and throws NoWhenBranchMatchedException on any other ApiError. Follow-up work is
 * posted to the activity's UI thread with runOnUiThread, and a JSONException from building a body
 * leaves invoke unchecked through rethrow.
 */
package app.sync;

import common.DismissUndo;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;
import app.ui.ErrorToastRunnable;

import dev.renvenix.callsync.DialerActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public final class CallActionTask extends Lambda implements Function0 {
    public final int taskKind;
    public final DialerActivity activity;
    public final String apiKey;
    /**
     * input is cast according to the branch: a QueueLead for kinds 0 and 1, and a PendingUndo for
     * any other kind. A value of the wrong type gives a ClassCastException in invoke.
     */
    public final Object input;

    public CallActionTask(DialerActivity activity, String apiKey, Object input, int taskKind) {
        // Arity 0 tells the Kotlin Lambda base that this function takes no arguments.
        super(0);
        this.taskKind = taskKind;
        this.activity = activity;
        this.apiKey = apiKey;
        this.input = input;
    }

    @Override
    public final Object invoke() {
        try {
            // 0: claim the lead, 1: post to the WhatsApp endpoint, otherwise: post the call outcome
            switch (this.taskKind) {
                case 0:
                    ApiClient apiClient = (ApiClient) this.activity.lazyHolder.getValue();
                    String leadId = ((QueueLead) this.input).leadId;
                    String key = this.apiKey;
                    ApiError claimResult = apiClient.request("POST", "/api/mobile/queue/claim", key, new JSONObject().put("leadId", leadId));
                    // Whatever the server answers, this branch returns Unit, and an ErrorResult
                    // causes no UI action.
                    if (claimResult instanceof OkResult) {
                        JSONObject claimResponse = (JSONObject) ((OkResult) claimResult).value;
                        claimResponse.optBoolean("claimed", false);
                        claimResponse.optBoolean("alreadyMine", false);
                    } else if (!(claimResult instanceof ErrorResult)) {
                        throw new NoWhenBranchMatchedException();
                    }
                    return Unit.INSTANCE;
                case 1:
                    DialerActivity dialerActivity = this.activity;
                    ApiClient whatsappClient = (ApiClient) dialerActivity.lazyHolder.getValue();
                    String whatsappLeadId = ((QueueLead) this.input).leadId;
                    String whatsappKey = this.apiKey;
                    ApiError whatsappResult = whatsappClient.request("POST", "/api/mobile/whatsapp", whatsappKey, new JSONObject().put("leadId", whatsappLeadId));
                    if (whatsappResult instanceof OkResult) {
                        JSONObject whatsappResponse = (JSONObject) ((OkResult) whatsappResult).value;
                        // The response body is replaced by an OkResult of Unit, so only success
                        // versus failure matters below.
                        whatsappResult = new OkResult(Unit.INSTANCE);
                    } else if (!(whatsappResult instanceof ErrorResult)) {
                        throw new NoWhenBranchMatchedException();
                    }
                    if (whatsappResult instanceof OkResult) {
                        // Only a successful post schedules DismissUndo on the UI thread; an
                        // ErrorResult is ignored.
                        dialerActivity.runOnUiThread(new DismissUndo(dialerActivity, 1));
                    }
                    break;
                default:
                    DialerActivity outcomeActivity = this.activity;
                    ApiClient outcomeClient = (ApiClient) outcomeActivity.lazyHolder.getValue();
                    PendingUndo pendingUndo = (PendingUndo) this.input;
                    String outcomeLeadId = pendingUndo.lead.leadId;
                    // startedAt holds epoch milliseconds and is formatted as UTC with a literal Z,
                    // so 0 becomes 1970-01-01T00:00:00Z. Locale.US keeps the digits ASCII whatever
                    // the device locale.
                    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
                    dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    String startedAt = dateFormat.format(new Date(pendingUndo.startedAt));
                    String outcomeKey = this.apiKey;
                    JSONObject body = new JSONObject().put("leadId", outcomeLeadId).put("answered", pendingUndo.answered);
                    String note = pendingUndo.note;
                    // Optional fields are left out rather than sent as null. The note is sent only
                    // when non-blank, and then trimmed, so "  hi " goes out as "hi". durationSec
                    // is sent only when non-null, and deviceCallId only when non-blank.
                    if (note != null && !StringsKt.isBlank(note)) {
                        body.put("note", StringsKt.trim(note).toString());
                    }
                    Long durationSec = pendingUndo.durationSec;
                    if (durationSec != null) {
                        body.put("durationSec", durationSec.longValue());
                    }
                    if (!StringsKt.isBlank(startedAt)) {
                        body.put("startedAt", startedAt);
                    }
                    String deviceCallId = pendingUndo.deviceCallId;
                    if (deviceCallId != null && !StringsKt.isBlank(deviceCallId)) {
                        body.put("deviceCallId", deviceCallId);
                    }
                    ApiError outcomeResult = outcomeClient.request("POST", "/api/mobile/calls/outcome", outcomeKey, body);
                    if (outcomeResult instanceof OkResult) {
                        JSONObject outcomeResponse = (JSONObject) ((OkResult) outcomeResult).value;
                        outcomeResult = new OkResult(Unit.INSTANCE);
                    } else if (!(outcomeResult instanceof ErrorResult)) {
                        throw new NoWhenBranchMatchedException();
                    }
                    if (outcomeResult instanceof ErrorResult) {
                        // Only failures reach the UI here, as an ErrorToastRunnable carrying the
                        // ErrorResult; a success is silent.
                        outcomeActivity.runOnUiThread(new ErrorToastRunnable(outcomeActivity, 8, outcomeResult));
                    }
                    break;
            }
            return Unit.INSTANCE;
        } catch (JSONException e) {
            // rethrow never returns normally; the throw keyword only marks that control ends on
            // this path.
            throw rethrow(e);
        }
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
