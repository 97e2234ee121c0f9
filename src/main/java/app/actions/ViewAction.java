package app.actions;

import android.view.View;
import android.widget.ImageButton;

import dev.renvenix.callsync.MainActivity;

import kotlin.jvm.internal.Ref;

/** Scrolls the dashboard to the settings card (kind 3). */
public final class ViewAction implements Runnable {
    public final MainActivity activity;
    public final Ref.ObjectRef card;
    public final ImageButton button;
    public final int kind;

    public ViewAction(MainActivity activity, Ref.ObjectRef card, ImageButton button, int kind) {
        this.activity = activity;
        this.card = card;
        this.button = button;
        this.kind = kind;
    }

    @Override
    public final void run() {
        activity.scrollView.smoothScrollTo(0, ((View) card.element).getTop());
    }
}
