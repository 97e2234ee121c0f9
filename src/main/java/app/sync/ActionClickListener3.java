/*
 * Click listener whose kind code decides how the stored target is used: kind 0 casts it to a
 * no-argument function and invokes it, and any other kind casts it to a NameLeadActivity and
 * finishes it.
 */
package app.sync;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import dev.renvenix.callsync.NameLeadActivity;
import kotlin.jvm.functions.Function0;

public final class ActionClickListener3 implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ActionClickListener3(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // The target's runtime type must match the kind, or the cast below throws
        // ClassCastException on click.
        switch (this.kind) {
            case 0:
                Function0 function0 = (Function0) this.target;
                Intrinsics.checkNotNullParameter(function0, "$onClick");
                function0.invoke();
                return;
            default:
                NameLeadActivity this_apply = (NameLeadActivity) this.target;
                Intrinsics.checkNotNullParameter(this_apply, "this$0");
                this_apply.finish();
                return;
        }
    }
}
