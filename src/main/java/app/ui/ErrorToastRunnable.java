package app.ui;

import android.widget.Toast;

import app.sync.ErrorResult;
import dev.renvenix.callsync.DialerActivity;

/** Shows a failed dialer request's reason as a toast (kind 8: the call outcome). */
public final class ErrorToastRunnable implements Runnable {
    public final DialerActivity activity;
    public final int kind;
    public final Object result;

    public ErrorToastRunnable(DialerActivity activity, int kind, Object result) {
        this.activity = activity;
        this.kind = kind;
        this.result = result;
    }

    @Override
    public final void run() {
        Toast.makeText(activity, DialerActivity.statusLabel(activity, ((ErrorResult) result).error), Toast.LENGTH_LONG).show();
    }
}
