/*
 * Reacts to a switch toggling by handing a PauseTask with the new checked state to the activity's
 * runAsync, with the switch itself as the target view. Selector 0 becomes PauseTask selector 0,
 * and any other value becomes 1.
 */
package app.sync;

import android.widget.CompoundButton;

import dev.renvenix.callsync.MainActivity;

public final class SwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final int selector;
    public final MainActivity activity;
    public final android.widget.Switch target;

    public SwitchListener(MainActivity activity, android.widget.Switch target, int selector) {
        this.selector = selector;
        this.activity = activity;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        switch (this.selector) {
            case 0: {
                this.activity.runAsync(this.target, new PauseTask(this.activity, z, 0));
                return;
            }
            default: {
                this.activity.runAsync(this.target, new PauseTask(this.activity, z, 1));
            }
        }
    }
}
