package common;

import dev.renvenix.callsync.DialerActivity;

/** Ends the undo window (kind 0: its 5 s timer, kind 1: after a WhatsApp post). */
public final class DismissUndo implements Runnable {
    public final DialerActivity activity;
    public final int kind;

    public DismissUndo(DialerActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        activity.dismissUndo();
    }
}
