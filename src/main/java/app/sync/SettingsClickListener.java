/*
 * Click listener bound to a MainActivity, whose other two fields change meaning with kind. Kind 0
 * runs a ContextTask of kind 2 for a SettingItem through runAsync, passing the row layout. Any
 * other kind posts a ViewAction of kind 3, holding a settings-card reference and an image button,
 * onto the activity's scroll view. That action then runs later from the view's UI thread queue.
 */
package app.sync;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import app.actions.ViewAction;
import app.flow.subscribe.ContextTask;
import dev.renvenix.callsync.MainActivity;

public final class SettingsClickListener implements View.OnClickListener {
    public final int kind;
    public final MainActivity activity;
    public final Object first;
    /**
     * first and second hold a LinearLayout and a SettingItem for kind 0, and an ObjectRef and an
     * ImageButton otherwise.
     */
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
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this_apply, "$this_apply");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(o, "$o");
                // runAsync receives the captured row layout, not the clicked view parameter.
                mainActivity.runAsync(this_apply, new ContextTask(mainActivity, 2, o));
                break;
            default:
                // ObjectRef is a shared mutable holder, so the posted action sees whatever card it
                // holds when the action runs, not when this listener was built.
                kotlin.jvm.internal.Ref.ObjectRef settingsCard = (kotlin.jvm.internal.Ref.ObjectRef) obj2;
                ImageButton this_apply2 = (ImageButton) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(settingsCard, "$settingsCard");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this_apply2, "$this_apply");
                View view2 = mainActivity.scrollView;
                // scrollView is lateinit; if it is unset, the throw reports the property as scroll
                // and nothing is posted.
                if (view2 != null) {
                    view2.post(new ViewAction(mainActivity, settingsCard, this_apply2, 3));
                    break;
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("scroll");
                    throw null;
                }
        }
    }
}
