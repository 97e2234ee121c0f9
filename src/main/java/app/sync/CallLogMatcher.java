/*
 * Finds the call-log entry for a number that was just dialed and hands the result to the UI
 * thread. invoke runs as a Kotlin no-argument function. It reads the outgoing calls logged since
 * shortly before the dial time and picks the newest row whose digits end like the dialed number.
 * If no row matches, it falls back to the newest row. The resulting CallLogMatch goes to a
 * CallStateUpdater posted with runOnUiThread, which either accepts it or starts another attempt.
 */
package app.sync;

import android.database.Cursor;
import android.provider.CallLog;

import dev.renvenix.callsync.DialerActivity;
import kotlin.Unit;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class CallLogMatcher extends Lambda implements Function0 {
    public final DialerActivity activity;
    public final int attempt;
    public final String number;
    public final long timestamp;

    public CallLogMatcher(DialerActivity activity, String number, long timestamp, int attempt) {
        super(0);
        this.activity = activity;
        this.number = number;
        this.timestamp = timestamp;
        this.attempt = attempt;
    }

    @Override
    public final Object invoke() {
        // Only digits are kept, so "+1 (555) 123-4567" becomes "15551234567"; if fewer than 8
        // digits remain, takeLast keeps them all.
        StringBuilder numberBuilder = new StringBuilder();
        int length = this.number.length();
        for (int i = 0; i < length; i++) {
            char ch = this.number.charAt(i);
            if (Character.isDigit(ch)) {
                numberBuilder.append(ch);
            }
        }
        String numberDigits = numberBuilder.toString();
        Intrinsics.checkNotNullExpressionValue(numberDigits, "toString(...)");
        // Numbers are compared by their last 8 digits.
        String numberSuffix = StringsKt.takeLast(numberDigits, 8);
        // Selects outgoing calls (type 2 is CallLog.Calls.OUTGOING_TYPE) dated from 2000 ms before
        // the dial timestamp onward. They are sorted newest first, so the first row read is the
        // latest such call.
        Cursor query = this.activity.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[]{"_id", "number", "duration"}, "date >= ? AND type = ?", new String[]{String.valueOf(this.timestamp - 2000), String.valueOf(2)}, "date DESC");
        // Newest outgoing call since dialing, used when no number matches.
        CallLogMatch match = null;
        CallLogMatch result = null;
        // With a null cursor the loop is skipped and the result becomes the empty CallLogMatch
        // built below.
        if (query != null) {
            try {
                while (query.moveToNext()) {
                    String rowId = query.getString(0);
                    long duration = query.getLong(2);
                    // Only the first row, which is the newest, becomes the fallback.
                    if (match == null) {
                        match = new CallLogMatch(rowId, duration, false);
                    }
                    String logNumber = query.getString(1);
                    if (logNumber == null) {
                        logNumber = "";
                    }
                    StringBuilder logBuilder = new StringBuilder();
                    int logLength = logNumber.length();
                    for (int i = 0; i < logLength; i++) {
                        char ch = logNumber.charAt(i);
                        if (Character.isDigit(ch)) {
                            logBuilder.append(ch);
                        }
                    }
                    String logDigits = logBuilder.toString();
                    Intrinsics.checkNotNullExpressionValue(logDigits, "toString(...)");
                    String logSuffix = StringsKt.takeLast(logDigits, 8);
                    // An empty dialed suffix never matches, so a number with no digits always
                    // falls back. For example, "15551234567" and a log entry "5551234567" both end
                    // in "51234567" and match, and the loop stops at that row.
                    if (numberSuffix.length() > 0 && logSuffix.equals(numberSuffix)) {
                        result = new CallLogMatch(rowId, duration, true);
                        break;
                    }
                }
            } catch (Throwable th) {
                // The cursor is closed on the exception path here and on the normal path below.
                CloseableKt.closeFinally(query, th);
                throw th;
            }
            CloseableKt.closeFinally(query, null);
        }
        if (result == null) {
            // A query with no rows gives a match with a null id and null duration, marked
            // unmatched.
            result = match == null ? new CallLogMatch(null, null, false) : match;
        }
        this.activity.runOnUiThread(new CallStateUpdater(this.activity, this.number, result, this.attempt));
        return Unit.INSTANCE;
    }
}
