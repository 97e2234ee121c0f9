/*
 * Handles a click on a SimInfo item. If the item is not already checked, it hands a ControllerCall
 * for that item to the activity's runAsync together with the clicked view. The checked flag is
 * fixed at construction, so the listener has to be recreated to reflect a new checked state.
 */
package app.sync;

import android.view.View;

import dev.renvenix.callsync.MainActivity;

public final class ItemClickListener implements View.OnClickListener {
    public final int selector;
    public final boolean checked;
    public final MainActivity activity;
    public final View view;
    public final SimInfo item;

    public ItemClickListener(boolean checked, MainActivity activity, View view, SimInfo item, int selector) {
        this.selector = selector;
        this.checked = checked;
        this.activity = activity;
        this.view = view;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (this.selector) {
            case 0: {
                // A click on an already checked item does nothing.
                if (!this.checked) {
                    // The two branches differ only in the selector handed on to ControllerCall.
                    this.activity.runAsync(this.view, new ControllerCall(this.activity, this.item, 0));
                }
                return;
            }
            default: {
                if (!this.checked) {
                    this.activity.runAsync(this.view, new ControllerCall(this.activity, this.item, 1));
                }
            }
        }
    }
}
