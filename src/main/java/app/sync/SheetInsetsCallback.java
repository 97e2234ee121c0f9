package app.sync;

import android.view.View;

import dev.renvenix.callsync.NameLeadActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** Pads the reminder sheet by its margin, plus the navigation bar at the bottom. */
public final class SheetInsetsCallback extends Lambda implements Function1 {
    public final View sheet;
    public final int padding;
    public final NameLeadActivity activity;

    public SheetInsetsCallback(View sheet, int padding, NameLeadActivity activity) {
        super(1);
        this.sheet = sheet;
        this.padding = padding;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object insets) {
        sheet.setPadding(padding, padding, padding, padding + ((BarPadding) insets).bottom);
        return Unit.INSTANCE;
    }
}
