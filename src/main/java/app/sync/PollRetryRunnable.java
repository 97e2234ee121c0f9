/*
 * A Runnable that CallStateUpdater posts after an unmatched lookup. run starts the next call-log
 * query with the attempt count raised by one, and that count is what CallStateUpdater checks
 * against its limit of 8.
 */
package app.sync;

import dev.renvenix.callsync.DialerActivity;
import kotlin.jvm.internal.Intrinsics;

public final class PollRetryRunnable implements Runnable {
    public final DialerActivity activity;
    public final int attempt;

    public PollRetryRunnable(DialerActivity activity, int attempt) {
        this.activity = activity;
        this.attempt = attempt;
    }

    @Override
    public final void run() {
        DialerActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.queryCallLog(this.attempt + 1);
    }
}
