package app.sync;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import app.actions.ViewAction;
import app.flow.subscribe.ContextTask;
import dev.renvenix.callsync.MainActivity;

/**
 * Kind 0 runs the setting item's task asynchronously against the layout. Any other kind scrolls to
 * the settings card. The meaning of first and second depends on kind.
 */
public final class SettingsClickListener implements View.OnClickListener {
    public final int kind;
    public final MainActivity activity;
    public final Object first;
    public final Object second;

    public SettingsClickListener(MainActivity mainActivity, Object obj, Object obj2, int i) {
        this.kind = i;
        this.activity = mainActivity;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        Object obj = this.second;
        Object obj2 = this.first;
        MainActivity mainActivity = this.activity;
        switch (i) {
            case 0:
                LinearLayout this_apply = (LinearLayout) obj2;
                SettingItem o = (SettingItem) obj;
                int i2 = MainActivity.$r8$clinit;
                C0.i_2.e(mainActivity, "this$0");
                C0.i_2.e(this_apply, "$this_apply");
                C0.i_2.e(o, "$o");
                // The layout is the view runAsync is tied to, not the clicked view.
                mainActivity.runAsync(this_apply, new ContextTask(mainActivity, 2, o));
                break;
            default:
                C0.m_2 settingsCard = (C0.m_2) obj2;
                ImageButton this_apply2 = (ImageButton) obj;
                int i3 = MainActivity.$r8$clinit;
                C0.i_2.e(mainActivity, "this$0");
                C0.i_2.e(settingsCard, "$settingsCard");
                C0.i_2.e(this_apply2, "$this_apply");
                View view2 = mainActivity.scrollView;
                if (view2 != null) {
                    // Posted so the scroll runs on a later UI loop pass rather than inside this
                    // click. If scrollView is unset, this throws instead.
                    view2.post(new ViewAction(mainActivity, settingsCard, this_apply2, 3));
                    break;
                } else {
                    C0.i_2.g("scroll");
                    throw null;
                }
        }
    }
}
