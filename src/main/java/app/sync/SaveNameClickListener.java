/*
 * Click handler for the lead name form on NameLeadActivity. It trims the entered name and, if that
 * is empty, shows an inline message and stops. Otherwise it puts the save button into a loading
 * state, disables the name and company fields, and hides the message. It then launches a
 * SaveCallDetailsAction on the IO dispatcher with the lead id, the trimmed name and the views that
 * action updates.
 */
package app.sync;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import dev.renvenix.callsync.NameLeadActivity;

public final class SaveNameClickListener implements View.OnClickListener {
    public final EditText nameInput;
    public final TextView messageText;
    public final NameLeadActivity activity;
    public final LinearLayout messageView;
    public final ActionButton saveButton;
    public final EditText companyInput;
    public final String leadId;

    public SaveNameClickListener(EditText nameInput, TextView messageText, NameLeadActivity activity, LinearLayout messageView, ActionButton saveButton, EditText companyInput, String leadId) {
        this.nameInput = nameInput;
        this.messageText = messageText;
        this.activity = activity;
        this.messageView = messageView;
        this.saveButton = saveButton;
        this.companyInput = companyInput;
        this.leadId = leadId;
    }

    @Override
    public final void onClick(View view) {
        EditText nameInput = this.nameInput;
        // Each captured view and the activity is null-checked first, so a missing one fails on
        // click under its captured name.
        Intrinsics.checkNotNullParameter(nameInput, "$name");
        TextView textView = this.messageText;
        Intrinsics.checkNotNullParameter(textView, "$msgText");
        NameLeadActivity this_apply = this.activity;
        Intrinsics.checkNotNullParameter(this_apply, "this$0");
        LinearLayout messageView = this.messageView;
        Intrinsics.checkNotNullParameter(messageView, "$msg");
        ActionButton saveButton = this.saveButton;
        Intrinsics.checkNotNullParameter(saveButton, "$save");
        EditText companyInput = this.companyInput;
        Intrinsics.checkNotNullParameter(companyInput, "$company");
        String nameText = nameInput.getText().toString();
        String name = StringsKt.trim(nameText).toString();
		
        // A name of only spaces trims to empty and is rejected before anything is disabled, so the
        // user can correct it at once.
        if (name.length() == 0) {
            textView.setText(this_apply.getString(2131755129));
            // 0 is VISIBLE, so the message box appears with the validation text.
            messageView.setVisibility(0);
            return;
        }
        saveButton.setLoading(true);

        String string = this_apply.getString(2131755208);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        saveButton.setText(string);
        
        nameInput.setEnabled(false);
        companyInput.setEnabled(false);
		// 8 is GONE, which clears any earlier validation message before the save starts.
		messageView.setVisibility(8);

		SaveCallDetailsAction saveCallDetailsAction = new SaveCallDetailsAction(this_apply, this.leadId, name, companyInput, saveButton, nameInput, textView, messageView, null);
        // A new IO-dispatcher scope is made per click and not stored; the company field is passed
        // as a view, so its text is read inside the action.
        kotlinx.coroutines.BuildersKt.launch(kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.Dispatchers.getIO()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, saveCallDetailsAction);
		
    }
}
