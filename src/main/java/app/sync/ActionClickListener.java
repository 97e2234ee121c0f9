/*
 * Routes clicks from main-screen buttons to one action, picked by the integer given at
 * construction: open notification settings, launch the dialer screen, open the battery checklist,
 * or scroll the main scroll view. One instance is made per button with its own _id, and a click
 * only reads the stored activity and id.
 */
package app.sync;

import android.content.Intent;
import android.view.View;
import android.widget.ScrollView;

import dev.renvenix.callsync.BatteryChecklistActivity;
import dev.renvenix.callsync.MainActivity;

/** Click listener for the main screen's action buttons, chosen by id. */
public final class ActionClickListener implements View.OnClickListener {

    /**
     * Selects the action. Ids 0 and 4 make the same call, as do 1 and 5, and 2 leads to the same
     * call as the default branch, which any other value reaches, negatives included.
     */
    public final int _id;

    public final MainActivity activity;

    public ActionClickListener(MainActivity activity, int _id) {
        this._id = _id;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (_id) {
            case 0: {
                this.activity.openNotificationSettings();
                return;
            }
            case 1: {
                // The dialer screen is addressed by a class-name string, so the compiler never
                // checks that the class exists; a wrong name fails only when startActivity runs.
                this.activity.startActivity(new Intent().setClassName(this.activity, "dev.renvenix.callsync.DialerActivity"));
                return;
            }
            case 2: {
                this.activity.startActivity(new Intent(this.activity, BatteryChecklistActivity.class));
                return;
            }
            case 3: {
                ScrollView scrollView = this.activity.scrollView;
                // Posting defers the scroll until the scroll view's message queue runs, after
                // pending layout. Selector 2 in ActivityTask scrolls to the content's height.
                scrollView.post(new ActivityTask(this.activity, 2));
                return;
            }
            case 4: {
                this.activity.openNotificationSettings();
                return;
            }
            case 5: {
                this.activity.startActivity(new Intent().setClassName(this.activity, "dev.renvenix.callsync.DialerActivity"));
                return;
            }
            default: {
                this.activity.startActivity(new Intent(this.activity, BatteryChecklistActivity.class));
            }
        }
    }
}
