package app.sync;

import android.app.Dialog;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import dev.renvenix.callsync.MainActivity;
import dev.renvenix.callsync.NameLeadActivity;

/**
 * Kind 0 toggles password visibility. Any other kind applies a reminder preset in
 * NameLeadActivity. What each field holds depends on kind.
 */
public final class PasswordToggleListener implements View.OnClickListener {
    public final int kind;
    public final Object secondary;
    public final Object state;
    public final KeyEvent.Callback target;
    public final Object primary;

    public PasswordToggleListener(Object state, KeyEvent.Callback target, Object primary, Object secondary, int i) {
        this.kind = i;
        this.state = state;
        this.target = target;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        Object obj = this.secondary;
        Object obj2 = this.primary;
        KeyEvent.Callback callback = this.target;
        Object obj3 = this.state;
        switch (i) {
            case 0:
                kotlin.jvm.internal.Ref.BooleanRef showing = (kotlin.jvm.internal.Ref.BooleanRef) obj3;
                EditText password = (EditText) callback;
                ImageButton this_apply = (ImageButton) obj2;
                MainActivity mainActivity = (MainActivity) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(showing, "$showing");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(password, "$password");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this_apply, "$this_apply");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // Flips the shared holder so the next tap reverses it. A null transformation shows
                // plain text.
                boolean visible = !showing.element;
                showing.element = visible;
                password.setTransformationMethod(visible ? null : PasswordTransformationMethod.getInstance());
                this_apply.setImageResource(showing.element ? 2131165279 : 2131165278);
                this_apply.setContentDescription(mainActivity.getString(showing.element ? 2131755104 : 2131755219));
                // Puts the cursor back at the end after the text is re-rendered with the new
                // transformation.
                password.setSelection(password.getText().length());
                break;
            default:
                Dialog dialog = (Dialog) obj3;
                NameLeadActivity leadActivity = (NameLeadActivity) callback;
                String callLogId = (String) obj2;
                String preset = (String) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog, "$dialog");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(leadActivity, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(callLogId, "$callLogId");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(preset, "$preset");
                // The sheet is dismissed before the task starts. The task receives the activity,
                // the preset key and the call log id.
                dialog.dismiss();
                kotlinx.coroutines.BuildersKt.launch(kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.Dispatchers.getIO()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new CreateTaskAction(leadActivity, preset, callLogId, null));
                break;
        }
    }
}
