/*
 * Dialog button listener that runs a stored no-argument callback.
 */
package app.sync;

import android.content.DialogInterface;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final kotlin.jvm.functions.Function0 onYes;

    public ConfirmClickListener(kotlin.jvm.functions.Function0 onYes) {
        this.onYes = onYes;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        kotlin.jvm.functions.Function0 onYes = this.onYes;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(onYes, "$onYes");
        onYes.invoke();
    }
}
