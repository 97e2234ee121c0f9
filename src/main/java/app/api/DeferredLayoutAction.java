package app.api;

import android.view.View;
import android.view.ViewGroup;

import app.sync.BarPadding;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** Keeps a screen clear of the system bars: the spacer takes the top inset, the scroll the bottom. */
public final class DeferredLayoutAction extends Lambda implements Function1 {
    public final View spacer;
    public final View root;
    public final View scroll;
    public final int kind;

    public DeferredLayoutAction(View spacer, View root, View scroll, int kind) {
        super(1);
        this.spacer = spacer;
        this.root = root;
        this.scroll = scroll;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object insets) {
        BarPadding bars = (BarPadding) insets;
        ViewGroup.LayoutParams params = spacer.getLayoutParams();
        params.height = bars.top;
        spacer.setLayoutParams(params);
        scroll.setPadding(scroll.getPaddingLeft(), scroll.getPaddingTop(), scroll.getPaddingRight(), bars.bottom);
        return Unit.INSTANCE;
    }
}
