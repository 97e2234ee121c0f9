package common;

import android.view.View;

import app.sync.PendingUndo;
import app.sync.QueueLead;
import dev.renvenix.callsync.DialerActivity;

/**
 * The dialer's buttons: 0 reloads the queue, 1 undoes the held no-answer and reopens its outcome
 * panel, 2 skips the lead, 3 leaves the outcome panel without saving, 4 saves the outcome.
 */
public final class ClickAction implements View.OnClickListener {
    public final DialerActivity activity;
    public final int kind;

    public ClickAction(DialerActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        DialerActivity a = activity;
        switch (kind) {
            case 0:
                a.reloadQueue();
                return;
            case 1: {
                PendingUndo held = a.undoState;
                if (held == null) return;
                a.undoState = null;
                a.rootLayout.removeCallbacks(a.hideUndoRunnable);
                a.undoHost.removeAllViews();
                a.undoHost.setVisibility(View.GONE);
                a.currentLead = held.lead;
                a.leadIndex = held.indexBefore;
                a.dialNumber = held.number;
                a.callDuration = held.durationSec;
                a.callId = held.deviceCallId;
                a.callStartTime = held.startedAt;
                a.previousLead = null;
                a.selectedOutcome = null;
                a.callEnded = true;
                a.outcomeSaved = false;
                a.undoShown = true;
                a.showCallDetails();
                return;
            }
            case 2: {
                QueueLead lead = (QueueLead) kotlin.collections.CollectionsKt.getOrNull(a.leads, a.leadIndex);
                a.previousLead = lead;
                a.skipToNextLead(lead);
                return;
            }
            case 3:
                a.getSharedPreferences("renvenix", 0).edit().remove("raqibDialerPendingCall").apply();
                a.currentLead = null;
                a.showCallCard(null);
                return;
            default: {
                PendingUndo attempt = a.captureState();
                if (attempt == null) return;
                a.outcomeSaved = true;
                a.logCall(attempt);
                a.previousLead = attempt.lead;
                a.skipToNextLead(attempt.lead);
            }
        }
    }
}
