package common;

import android.view.View;

import dev.renvenix.callsync.DialerActivity;

/** An outcome tab: true = connected, false = did not connect. */
public final class TabClick implements View.OnClickListener {
    public final DialerActivity activity;
    public final boolean connected;

    public TabClick(DialerActivity activity, boolean connected) {
        this.activity = activity;
        this.connected = connected;
    }

    @Override
    public final void onClick(View view) {
        activity.selectedOutcome = connected;
        activity.callEnded = false;
        activity.updateButtons();
    }
}
