package app.sync;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import checks.Checks;
import concurrency.ApiLauncher;
import concurrency.DispatcherSet;
import dev.renvenix.callsync.NameLeadActivity;

/**
 * Save handler for the lead name form. It validates the name, locks the form and starts the save
 * on the IO dispatcher for the given lead.
 */
public final class SaveNameClickListener implements View.OnClickListener {
    public final EditText nameInput;
    public final TextView messageText;
    public final NameLeadActivity activity;
    public final LinearLayout messageView;
    public final LoadingButton saveButton;
    public final EditText companyInput;
    public final String leadId;

    public SaveNameClickListener(EditText nameInput, TextView messageText, NameLeadActivity activity, LinearLayout messageView, LoadingButton saveButton, EditText companyInput, String leadId) {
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
        int i = NameLeadActivity.CLASS_INIT;
        EditText nameInput = this.nameInput;
        Checks.requireParam(nameInput, "$name");
        TextView textView = this.messageText;
        Checks.requireParam(textView, "$msgText");
        NameLeadActivity this_apply = this.activity;
        Checks.requireParam(this_apply, "this$0");
        LinearLayout messageView = this.messageView;
        Checks.requireParam(messageView, "$msg");
        LoadingButton saveButton = this.saveButton;
        Checks.requireParam(saveButton, "$save");
        EditText companyInput = this.companyInput;
        Checks.requireParam(companyInput, "$company");
        String nameText = nameInput.getText().toString();
        // The name is trimmed, so input of only whitespace counts as empty.
        String name = PhoneDigits.trim(nameText).toString();
		
        // An empty name shows the message row (0, View.VISIBLE) and returns. No request is made
        // and the inputs stay enabled.
        if (name.length() == 0) {
            textView.setText(this_apply.getString(2131755129));
            messageView.setVisibility(0);
            return;
        }
        saveButton.setLoading(true);

        String string = this_apply.getString(2131755208);
        Checks.requireValue(string, "getString(...)");
        saveButton.setText(string);
        
        nameInput.setEnabled(false);
        companyInput.setEnabled(false);
		// Any earlier error row is hidden (8, View.GONE) before the request starts, so it does not
		// linger during the save.
		messageView.setVisibility(8);

		// The trimmed name is passed directly. The company input and the other views go along as
		// objects, to be read or updated by the save action.
		SaveCallDetailsAction saveCallDetailsAction = new SaveCallDetailsAction(this_apply, this.leadId, name, companyInput, saveButton, nameInput, textView, messageView, null);
        ApiLauncher.launch(ApiLauncher.scope(DispatcherSet.IO), saveCallDetailsAction);
		
    }
}
