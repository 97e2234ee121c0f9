package app.sync;

import android.content.DialogInterface;

import dev.renvenix.callsync.MainActivity;

/**
 * Dialog button listener that runs onYes whichever button index is reported.
 */
public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final B0.a_2 onYes;

    public ConfirmClickListener(B0.a_2 onYes) {
        this.onYes = onYes;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = MainActivity.$r8$clinit;
        B0.a_2 onYes = this.onYes;
        C0.i_2.e(onYes, "$onYes");
        onYes.a();
    }
}
