package common;

import android.view.View;

import app.sync.QueueLead;
import dev.renvenix.callsync.DialerActivity;

/** kind 0 goes back to the previous lead, 1 calls the lead, 2 and 3 open WhatsApp for it. */
public final class ActionClick implements View.OnClickListener {
    public final DialerActivity activity;
    public final QueueLead lead;
    public final int kind;

    public ActionClick(DialerActivity activity, QueueLead lead, int kind) {
        this.activity = activity;
        this.lead = lead;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                int index = activity.leads.indexOf(lead);
                if (index >= 0) activity.leadIndex = index;
                activity.previousLead = null;
                activity.showCallCard(null);
                return;
            }
            case 1:
                activity.startCall(lead.phone, lead);
                return;
            default:
                activity.dialWhatsApp(lead);
        }
    }
}
