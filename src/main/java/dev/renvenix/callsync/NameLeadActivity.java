/*
 * Builds the screen for naming the caller of one synced call, all in code: a title, the caller's
 * number when the intent carries one, name and company fields, a hidden red message row, then
 * save, remind and close buttons. The "callLogId" extra is handed unchanged to the save and remind
 * listeners. The save listener also gets both fields, the message text with its row, and the
 * button itself, so it can read the input and show an error in place. Every row goes through
 * layoutParams with mask 6, which keeps only its top spacing.
 */
package dev.renvenix.callsync;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.sync.ActionButton;
import app.sync.ActionClickListener2;
import app.sync.ActionClickListener3;
import app.sync.ButtonStyle;
import app.sync.Palette;
import app.sync.SaveNameClickListener;
import app.sync.ViewFactory;

/**
 * Names the caller of one synced call (extra "callLogId") as a new lead, and sets a follow-up
 * reminder for the call.
 */
public final class NameLeadActivity extends Activity {
    /** Full width, wrapped height; bits of mask zero the top (1), bottom (2) and side (4) margins. */
    public static LinearLayout.LayoutParams layoutParams(NameLeadActivity activity, int top, int bottom, int side, int mask) {
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so every row fills the card's width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        // Each set bit zeroes one margin and skips the dp conversion. For example, mask 6 (binary
        // 110) leaves bit 1 clear, so layoutParams(this, 12, 0, 0, 6) keeps a 12 dp top margin,
        // while bits 2 and 4 zero the bottom and side margins.
        params.topMargin = (mask & 1) != 0 ? 0 : ViewFactory.dpToPixels(activity, top);
        params.bottomMargin = (mask & 2) != 0 ? 0 : ViewFactory.dpToPixels(activity, bottom);
        int sides = (mask & 4) != 0 ? 0 : ViewFactory.dpToPixels(activity, side);
        // Start and end margins, rather than left and right, follow the layout direction, so
        // right-to-left locales mirror the spacing.
        params.setMarginStart(sides);
        params.setMarginEnd(sides);
        return params;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ViewFactory.configureSystemBars(this);
        String callLogId = getIntent().getStringExtra("callLogId");
        Palette palette = ViewFactory.getThemeColors(this);
        LinearLayout content = ViewFactory.createCardLayout(this);
        int pad = ViewFactory.dpToPixels(this, 16);
        content.setPadding(pad, pad, pad, pad);

        content.addView(ViewFactory.createTextView(this, getString(R.string.name_title), 24f, 800, palette.ink));
        String number = getIntent().getStringExtra("number");
        // Without a "number" extra this row is skipped, and the title sits directly above the name
        // field.
        if (number != null) content.addView(ViewFactory.createTextView(this, ViewFactory.wrapUnicode(number), 16f, 600, palette.inkSoft));

        EditText name = new EditText(this);
        name.setHint(getString(R.string.name_hint));
        // CAP_WORDS asks the soft keyboard to capitalise the first letter of each word, which
        // suits person and company names.
        name.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        content.addView(name, layoutParams(this, 12, 0, 0, 6));
        EditText company = new EditText(this);
        company.setHint(getString(R.string.company_hint));
        company.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        content.addView(company, layoutParams(this, 8, 0, 0, 6));

        LinearLayout message = new LinearLayout(this);
        TextView messageText = ViewFactory.createTextView(this, "", 14f, 600, palette.red);
        message.addView(messageText);
        // GONE takes no space in the layout, so the form has no gap until the save listener fills
        // messageText and shows this row.
        message.setVisibility(View.GONE);
        content.addView(message, layoutParams(this, 8, 0, 0, 6));

        ActionButton save = ViewFactory.createStatusView(this, getString(R.string.name_save), ButtonStyle.PRIMARY);
        // callLogId is read once in onCreate and may be null if the extra is missing; it is passed
        // as is.
        save.setOnClickListener(new SaveNameClickListener(name, messageText, this, message, save, company, callLogId));
        content.addView(save, layoutParams(this, 16, 0, 0, 6));

        ActionButton remind = ViewFactory.createStatusView(this, getString(R.string.name_remind), ButtonStyle.SECONDARY);
        remind.setOnClickListener(new ActionClickListener2(this, 1, callLogId));
        content.addView(remind, layoutParams(this, 10, 0, 0, 6));

        ActionButton close = ViewFactory.createStatusView(this, getString(R.string.name_close), ButtonStyle.TEXT);
        close.setOnClickListener(new ActionClickListener3(1, this));
        content.addView(close, layoutParams(this, 10, 0, 0, 6));

        // The card scrolls as a whole, and MainActivity.withBarSpacer wraps the scroll view before
        // it becomes the content.
        setContentView(MainActivity.withBarSpacer(this, ViewFactory.wrapInScrollView(content)));
    }
}
