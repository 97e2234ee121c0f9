/*
 * Runs a calling-queue screen built entirely in code. It shows a card for the lead at leadIndex
 * and, after the system dialer returns, an outcome panel with tabs, notes and a confirm button.
 * startCall records the lead in fields and in SharedPreferences and sets callPending. onResume
 * uses those fields, or restores the persisted call if it is under three hours old, waits while
 * the phone is off-hook, then builds the outcome panel and starts a call-log match. showCallCard
 * and showCallDetails both begin with showTitle, which empties the shared content and footer
 * columns; showCallDetails then rebinds the panel view fields that updateButtons and queryCallLog
 * read. Queue reloads, call actions and call-log matching run on new threads given this activity.
 */
package dev.renvenix.callsync;

import kotlin.jvm.functions.Function1;

import kotlin.text.StringsKt;

import kotlin.concurrent.ThreadsKt;


import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.BidiFormatter;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import callbacks.Callback;

import app.sync.ActionButton;
import common.ActionClick;
import app.sync.ApiError;
import app.sync.ErrorKind;
import app.sync.RateLimited3;
import app.sync.SessionStore;
import app.sync.StateMarker;
import app.sync.BarPadding;
import app.sync.ButtonStyle;
import app.sync.CallActionTask;
import app.sync.PendingUndo;
import app.sync.CallLogMatcher;
import common.ChipClick;
import common.ClickAction;
import app.sync.DialerStateUpdater;
import common.DismissUndo;
import app.sync.FilterOption;
import app.sync.QueueReason;
import app.sync.Palette;
import app.sync.QueueLead;
import app.sync.SessionInfo;
import common.TabClick;
import app.sync.ViewFactory;


import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Triple;

import kotlin.collections.CollectionsKt;

import app.flow.subscribe.ContextTask;

/**
 * Dials queued leads through the system dialer and, when READ_CALL_LOG is
 * granted, matches the call log before the agent records the outcome.
 */
public final class DialerActivity extends android.app.Activity {

    /**
     * SharedPreferences file holding both the session JSON read in dialWhatsApp and the
     * pending-call JSON that startCall writes and onResume reads.
     */
    private static final String PREFS_APP = "renvenix";
    /**
     * Key of the persisted pending call: a JSON object with leadId, name, company, stage, number
     * and started. logCall removes it, and so does a failed dialer launch.
     */
    private static final String KEY_PENDING_CALL = "raqibDialerPendingCall";

    public static final int ZERO;

    // ── Call-tracking state ──
    // callStartTime: epoch ms when ACTION_DIAL launched, for log matching.
    public long callStartTime;
    /**
     * Lead whose outcome panel is open. onResume sets it and skipToNextLead clears it; while it is
     * set and no call is pending, onResume leaves the screen alone.
     */
    public QueueLead currentLead;
    /**
     * Reset to null on every return from the dialer and copied into the snapshot by captureState,
     * as callId is.
     */
    public Long callDuration;
    public String callId;
    // selectedOutcome: tri-state — null = nothing chosen; FALSE = did not
    //   connect; TRUE = connected.
    public Boolean selectedOutcome;
    /**
     * Set true by onResume on each return. On its own it enables the confirm button, and it
     * selects the first hint text in updateButtons.
     */
    public boolean callEnded;
    /**
     * Read only by updateButtons: while false, a TRUE outcome shows the second hint text.
     */
    public boolean outcomeSaved;

    // The lead we're about to dial — set before launching the system dialer.
    public QueueLead pendingLead;
    /**
     * Offered as a back button on the call card; startCall clears it.
     */
    public QueueLead previousLead;

    // ── Undo state ──
    // Snapshot of a finished call that is held back while the undo row is shown.
    public PendingUndo undoState;
    /**
     * Reset to false on each return from the dialer.
     */
    public boolean undoShown;
    /**
     * Hidden column between the scroll area and the footer; dismissUndo empties it and hides it
     * again.
     */
    public LinearLayout undoHost;

    /**
     * Chip values chosen in the stage and reason groups. A null value fills the group's leading
     * chip.
     */
    public String selectedStage;
    public String selectedReason;
    /**
     * Fills the toggle chip in showCallCard. In startCall it also makes a call that has a lead
     * start CallActionTask mode 0.
     */
    public boolean filterEnabled;

    // ── Root ──
    public LinearLayout rootLayout;
    /**
     * Column that every screen refills after showTitle empties it. Most children get 16dp side
     * margins through addToContent or makeLayoutParams.
     */
    public LinearLayout contentLayout;
    public ScrollView scrollView;
    /**
     * Fixed bar under the scroll area that holds each screen's buttons; showTitle empties it too.
     */
    public LinearLayout footerLayout;
    /**
     * Added with a height of 0 in onCreate.
     */
    public View dividerView;

    // ── Disposition panel references (re-bound every time it rebuilds) ──
    public TextView actionLabel;
    public TextView detailLabel;   // hint line near the tabs
    public ActionButton primaryButton;   // disabled until a tab is picked
    public EditText notesField;

    // ── Dialer queue state ──
    public int leadIndex;
    /**
     * True from the moment startCall launches the dialer until onResume handles the return, or
     * until the launch fails.
     */
    public boolean callPending;
    public List leads;           // List<QueueLead>
    // dialNumber: number dialed via tel:, used to match call-log entries.
    public String dialNumber;
    /**
     * Number last passed to startCall. When it is not blank, onResume prefers it over the lead's
     * phone.
     */
    public String lastSource;
    /**
     * Runnable posted on rootLayout. dismissUndo removes it so it cannot run after the snapshot
     * has been logged.
     */
    public final DismissUndo hideUndoRunnable;

    /**
     * Lists of FilterOption for the stage and reason groups. Both start empty, which gives groups
     * with only their leading chip.
     */
    public List stageOptions;
    public List reasonOptions;

    public BarPadding contentPadding;

    // Tab buttons keyed by their outcome value (true=connected, false=did not).
    public final LinkedHashMap tabButtons;

    /**
     * Computed once, on first access, from Callback(4, this).
     */
    public final Lazy lazyHolder;

    static {
        ZERO = 0;
    }

    /**
     * The same immutable empty list is used for leads and both option lists, so getOrNull on leads
     * yields null until the list is replaced.
     */
    public DialerActivity() {
        List empty = CollectionsKt.emptyList();
        this.leads = empty;
        this.dialNumber = "";
        this.lastSource = "";
        this.hideUndoRunnable = new DismissUndo(this, 0);
        this.stageOptions = empty;
        this.reasonOptions = empty;
        this.contentPadding = new BarPadding(0, 0, 0, 0);
        this.tabButtons = new LinkedHashMap<>();
        Callback callback = new Callback(4, this);
        this.lazyHolder = LazyKt.lazy(callback);
    }

    /**
     * Builds full-width, wrap-height params with dp margins for top, bottom, start and end. Each
     * set bit of i5 zeroes one margin before conversion: 1 top, 2 bottom, 4 start, 8 end. For
     * example (this, 8, 0, 0, 0, 14) keeps only the 8dp top margin, and mask 13 keeps only the
     * bottom one.
     */
    public static LinearLayout.LayoutParams makeLayoutParams(DialerActivity dialerActivity, int i, int i2, int i3, int i4, int i5) {
        if ((i5 & 1) != 0) {
            i = 0;
        }
        if ((i5 & 2) != 0) {
            i2 = 0;
        }
        if ((i5 & 4) != 0) {
            i3 = 0;
        }
        if ((i5 & 8) != 0) {
            i4 = 0;
        }
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        params.topMargin = ViewFactory.dpToPixels(dialerActivity, i);
        params.bottomMargin = ViewFactory.dpToPixels(dialerActivity, i2);
        params.setMarginStart(ViewFactory.dpToPixels(dialerActivity, i3));
        params.setMarginEnd(ViewFactory.dpToPixels(dialerActivity, i4));
        return params;
    }

    /**
     * Maps an ApiError to a message resource by comparing against fixed error values, with the two
     * ErrorKind values checked before the others.
     */
    public static final String statusLabel(DialerActivity dialerActivity, ApiError error) {
        if (error.equals(ErrorKind.NETWORK_ERROR)) {
            String string = dialerActivity.getString(2131755101);
            return string;
        }
        if (error.equals(ErrorKind.UNAUTHORIZED)) {
            String string2 = dialerActivity.getString(2131755097);
            return string2;
        }
        // RateLimited3 is checked before SERVER_ERROR and BAD_RESPONSE; those two and every
        // other error map to the same string.
        return error instanceof RateLimited3 ? dialerActivity.getString(2131755152) : error.equals(StateMarker.SERVER_ERROR) ? dialerActivity.getString(2131755179) : error.equals(StateMarker.BAD_RESPONSE) ? dialerActivity.getString(2131755179) : dialerActivity.getString(2131755179);
    }

    /**
     * Adds view to the content column with no bottom margin. When bit 2 of i2 is set, the top
     * margin becomes 12dp whatever i was. So (card, 8, 4) gives an 8dp top margin, because 4 has
     * bit 2 clear, while (view, 0, 6) gives 12dp.
     */
    public static void addSpaced(DialerActivity dialerActivity, View view, int i, int i2) {
        if ((i2 & 2) != 0) {
            i = 12;
        }
        dialerActivity.addToContent(view, i, 0);
    }

    /**
     * One option chip; it is filled when [value] equals the selected value.
     */
    public static final void addChip(String selected, LinearLayout row, DialerActivity dialerActivity, Palette palette,
            Function1 callback, CharSequence label, String value) {
        // buildSection adds the leading chip with a null value, so that chip is filled exactly
        // when the selection is null.
        boolean active = kotlin.jvm.internal.Intrinsics.areEqual(selected, value);
        TextView chip = ViewFactory.createTextView(dialerActivity, label, 12.5F, 600, active ? palette.paper : palette.ink);
        chip.setGravity(17);
        chip.setSingleLine(true);
        chip.setClickable(true);
        chip.setFocusable(true);
        chip.setPaddingRelative(
                ViewFactory.dpToPixels(chip.getContext(), 13),
                ViewFactory.dpToPixels(chip.getContext(), 8),
                ViewFactory.dpToPixels(chip.getContext(), 13),
                ViewFactory.dpToPixels(chip.getContext(), 8));
        chip.setBackground(ViewFactory.createRippleBackgroundWithDefaults(chip.getContext(),
                active ? -14733733 : palette.surface, !active ? palette.rule : -14733733, 20, 16));
        // ChipClick receives whether this chip was already active, together with the group
        // callback and the chip's value.
        chip.setOnClickListener(new ChipClick(active, callback, value));
        // Wrap-size chips with a 7dp end gap, laid out in a row that buildSection places inside a
        // horizontal scroll view.
        ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        params.setMarginEnd(ViewFactory.dpToPixels(dialerActivity, 7));
        row.addView(chip, params);
    }

    /**
     * Clears the call panel and moves on: re-renders the card when the queue
     * changed under the finished lead, otherwise advances to the next lead
     * (reloading the queue after the last one).
     */
    public final void skipToNextLead(QueueLead lead) {
        // Dropping the panel's view references makes updateButtons and queryCallLog skip views
        // from a screen that is gone.
        currentLead = null;
        actionLabel = null;
        detailLabel = null;
        primaryButton = null;
        notesField = null;
        tabButtons.clear();

        // The lead now at leadIndex, or null when the index is past the end.
        QueueLead shown = (QueueLead) CollectionsKt.getOrNull(leads, leadIndex);
        // The index advances only when the finished lead is still the one at leadIndex, or when
        // either lead is unknown. Otherwise the queue has shifted and the same index already
        // points at another lead, so the card is only redrawn. Example: finished id A,
        // leads[leadIndex] id B, so the index is unchanged and showCallCard(null) runs.
        if (lead == null || shown == null || kotlin.jvm.internal.Intrinsics.areEqual(shown.leadId, lead.leadId)) {
            // Stepping past the last lead, for example from index 4 of 5 leads, reloads the queue
            // instead of showing an empty card.
            if (++leadIndex >= leads.size()) {
                reloadQueue();
                return;
            } else {
                showCallCard(null);
                return;
            }
        }
        showCallCard(null);
    }

    /**
     * Opens WhatsApp's click-to-chat URL (https://wa.me/<digits>?text=…) for the
     * given lead; shows a toast when nothing can open it.
     */
    public final void dialWhatsApp(QueueLead lead) {
        // Keeps only digit characters, so spaces, dashes, brackets and a leading plus disappear:
        // "+12 (34) 56" becomes "123456".
        String raw = lead.phone;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < raw.length(); i++) {
            char c = raw.charAt(i);
            if (Character.isDigit(c)) {
                sb.append(c);
            }
        }
        String digits = sb.toString();
        // Drop a leading "00" international prefix.
        if (StringsKt.startsWith(digits, "00", false)) {
            // For example "0012345" becomes "12345".
            digits = StringsKt.drop(digits, 2);
        }
        // Agent name for the message; falls back to a default string when blank.
        Context ctx = getApplicationContext();

        SessionInfo session;
        // The session is stored as JSON under "session". A parse failure is captured with
        // ResultKt.createFailure rather than thrown.
        String jsonStr = ctx.getSharedPreferences(PREFS_APP, 0).getString("session", null);

        if (jsonStr != null) {
            Object parsed;
            try {
                parsed = ApiError.parseSession(new JSONObject(jsonStr));
            } catch (Throwable th) {
                parsed = ResultKt.createFailure(th);
            }
            // A failed parse counts as no session, and the agent name falls back to the default
            // string.
            session = (SessionInfo) (parsed instanceof Result.Failure ? null : parsed);
        } else {
            session = null;
        }
        // No session, or no name, gives an empty string; a blank name then falls back to a
        // resource string.
        String agentName = session != null ? session.userName : null;
        if (agentName == null) {
            agentName = "";
        }
        String template = agentName;
        if (StringsKt.isBlank(template)) {
            template = getString(2131755040);
        }
        // The name fills the message resource's format argument, and the message is URL-encoded
        // into the text query parameter.
        String message = getString(2131755192, template);

        try {
            String whatsAppNumber = digits;
            String ok = "https://wa.me/" + whatsAppNumber + "?text=" + Uri.encode(message);
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(ok)));
            // readDialedNumber returns the SessionStore token. When it is not blank,
            // CallActionTask mode 1 runs for this lead on a new non-daemon thread, after the chat
            // has opened.
            String number = readDialedNumber();
            if (!StringsKt.isBlank(number)) {
                ThreadsKt.thread(true, false, null, null, -1, new CallActionTask(this, number, lead, 1));
            }
        } catch (ActivityNotFoundException e) {
            // startActivity throws ActivityNotFoundException when no app handles the VIEW intent;
            // the toast then uses the long duration.
            Toast.makeText(this, getString(2131755193), 1).show();
        }
    }

    /**
     * Creates one outcome tab and registers it in tabButtons under z. Putting the same key again
     * replaces the earlier view, so each rebuild clears the map first, as showCallDetails does.
     * Clicks go to TabClick with the same value, and updateButtons later sets the tab's colours
     * and background.
     */
    public final TextView makeTabButton(boolean z, String str) {
        TextView textView = ViewFactory.createTextViewWithDefaults(ViewFactory.INSTANCE, this, str, 14.0f, 700, null, 16);

        textView.setGravity(17);
        textView.setTextAlignment(4);
        textView.setClickable(true);
        textView.setFocusable(true);

        Boolean bool = z;
        this.tabButtons.put(bool, textView);
        textView.setOnClickListener(new TabClick(this, z));
        return textView;
    }

    /**
     * Clears the content and footer and puts [str] as the header at the top.
     */
    public final void showTitle(String str) {
        // Both columns are emptied, so every screen adds its own footer buttons after this call.
        this.contentLayout.removeAllViews();
        this.footerLayout.removeAllViews();

        LinearLayout card = ViewFactory.createGradientCard(this, 28);
        Context context = card.getContext();
        card.addView(ViewFactory.createText(context, str, 24.0f, 800, false));

        this.contentLayout.addView(card);
        // Resets the bottom padding to 24dp in pixels each time, the same value onCreate sets.
        this.contentLayout.setPaddingRelative(0, 0, 0, (int) (24 * getResources().getDisplayMetrics().density));
        // Each new screen starts scrolled to the top.
        this.scrollView.scrollTo(0, 0);
    }

    /**
     * The outcome panel shown after returning from the dialer: caller card,
     * outcome tabs (Connected / Did not), notes and the confirm button.
     */
    public final void showCallDetails() {
        Palette palette = ViewFactory.getThemeColors(this);
        QueueLead lead = this.currentLead;
        // With no current lead the method returns before touching the screen, so whatever was
        // shown stays.
        if (lead == null) return;

        showTitle(getString(2131755174));

        // Cleared before makeTabButton fills it again, so updateButtons styles only this panel's
        // two tabs.
        tabButtons.clear();

        // ── Caller card — contact name + company + call status ──
        ViewFactory factory = ViewFactory.INSTANCE;
        TextView callerLabel = factory.createLabel(this, getString(2131755163));
        callerLabel.setTextColor(-14733733);
        // Mask 2 zeroes the bottom margin: 4dp top and 16dp on each side.
        LinearLayout.LayoutParams blockLp = makeLayoutParams(this, 4, 0, 16, 16, 2);
        this.contentLayout.addView(callerLabel, blockLp);

        ViewGroup card = ViewFactory.createCard(this, ViewFactory.getThemeColors(this).surface);

        // 1. Lead heading
        String company = lead.company;
        String name = lead.name;
        // The company is the heading when it is not blank; otherwise the contact name is.
        String heading = (company != null && !StringsKt.isBlank(company)) ? company : name;

        TextView headingText = ViewFactory.createTextViewWithDefaults(factory, this, ViewFactory.wrapUnicode(heading), 20.0f, 800, null, 16);
        headingText.setMaxLines(2);
        headingText.setEllipsize(TextUtils.TruncateAt.END);
        card.addView(headingText);

        // 2. Contact name when it differs from the company
        if (company != null && !StringsKt.isBlank(company) && !StringsKt.isBlank(name) && !name.equals(company)) {
            card.addView(ViewFactory.createTextView(this, ViewFactory.wrapUnicode(name), 14.0f, 500, Integer.valueOf(palette.inkSoft)), marginParams(3));
        }

        // 3. Call status line
        String caption = getString(2131755157);
        int textColor = palette.ink;
        TextView statusText = ViewFactory.createTextView(this, caption, 16.0f, 700, textColor);
        card.addView(statusText, marginParams(14));
        // Bound so queryCallLog can replace this status text with its missing-permission notice.
        this.actionLabel = statusText;

        // 4. Hint line, hidden until updateButtons fills it
        TextView hintText = ViewFactory.createTextView(this, "", 12.0f, 700, palette.amber);
        hintText.setVisibility(8);
        card.addView(hintText, marginParams(4));
        // updateButtons shows or hides this line and sets its text.
        this.detailLabel = hintText;

        // Bit 2 of 4 is clear, so the card keeps the given 8dp top margin.
        addSpaced(this, card, 8, 4);

        String dialLabel = getString(2131755191);
        View redialBtn = ViewFactory.createStatusView(this, dialLabel, ButtonStyle.SECONDARY);
        // ActionClick mode 3 with this lead; its behaviour lives in ActionClick.
        redialBtn.setOnClickListener(new ActionClick(this, lead, 3));
        // Mask 6 has bit 2 set, so the button gets a 12dp top margin.
        addSpaced(this, redialBtn, 0, 6);

        // ── Outcome tabs ──
        String tabsTitle = getString(2131755156);
        this.contentLayout.addView(factory.createLabel(this, tabsTitle), makeLayoutParams(this, 20, 0, 16, 16, 2));

        LinearLayout tabRow = new LinearLayout(this);
        tabRow.setOrientation(0);

        TextView connectedTab = makeTabButton(true, getString(2131755153));
        // Zero width with weight 1 makes the two tabs share the row equally. Each is 54dp tall,
        // with 4dp on either side of the middle.
        ViewGroup.MarginLayoutParams margParams = new LinearLayout.LayoutParams(0, ViewFactory.dpToPixels(this, 54), 1.0f);
        margParams.setMarginEnd(ViewFactory.dpToPixels(this, 4));
        tabRow.addView(connectedTab, margParams);

        TextView notConnectedTab = makeTabButton(false, getString(2131755171));
        ViewGroup.MarginLayoutParams margParams2 = new LinearLayout.LayoutParams(0, ViewFactory.dpToPixels(this, 54), 1.0f);
        margParams2.setMarginStart(ViewFactory.dpToPixels(this, 4));
        tabRow.addView(notConnectedTab, margParams2);

        addSpaced(this, tabRow, 8, 4);

        String noneLabel = getString(2131755176);
        TextView noneButton = ViewFactory.createTextView(this, noneLabel, 14.0f, 700, textColor);

        noneButton.setGravity(17);
        noneButton.setTextAlignment(4);
        noneButton.setClickable(true);
        noneButton.setFocusable(true);

        Integer strokeColor = palette.rule;
        noneButton.setBackground(ViewFactory.createRippleBackgroundWithDefaults(this, palette.surface, strokeColor, 10, 16));
        // ClickAction mode 3. The confirm button uses mode 4 and the empty-queue reload uses mode
        // 0.
        noneButton.setOnClickListener(new ClickAction(this, 3));
        addSpaced(this, noneButton, 8, 4);

        // ── Call notes ──
        String notesTitle = getString(2131755173);
        this.contentLayout.addView(factory.createLabel(this, notesTitle), makeLayoutParams(this, 20, 0, 16, 16, 2));

        String hint = getString(2131755172);
        EditText notes = new EditText(this);
        notes.setHint(hint);
        notes.setTextSize(15.0f);
        notes.setInputType(147457);
        notes.setMinimumHeight(ViewFactory.dpToPixels(this, 104));
        notes.setMinLines(3);
        notes.setMaxLines(5);
        notes.setGravity(8388659);
        notes.setTextColor(ViewFactory.getThemeColors(this).ink);
        notes.setHintTextColor(ViewFactory.getThemeColors(this).inkFaint);

        notes.setPaddingRelative(
                ViewFactory.dpToPixels(this, 14),
                ViewFactory.dpToPixels(this, 12),
                ViewFactory.dpToPixels(this, 14),
                ViewFactory.dpToPixels(this, 12));
        ViewFactory.applyTypeface(notes, 400);

        // A StateListDrawable uses the first state set that matches. The focused entry must
        // therefore come before the empty set, which matches every state. Focus gives a navy
        // stroke of width 2; otherwise the rule colour is used at width 1.
        StateListDrawable bg = new StateListDrawable();
        int[] focused = {android.R.attr.state_focused};
        Palette focusedColors = ViewFactory.getThemeColors(this);
        Integer focusedStroke = ViewFactory.getThemeColors(this).navy;
        bg.addState(focused, ViewFactory.createRoundedDrawable(this, focusedColors.paperAlt, focusedStroke, 2, 10));

        int[] any = new int[0];
        Palette idleColors = ViewFactory.getThemeColors(this);
        Integer idleStroke = ViewFactory.getThemeColors(this).rule;
        bg.addState(any, ViewFactory.createRoundedDrawable(this, idleColors.paperAlt, idleStroke, 1, 10));
        notes.setBackground(bg);

        // Kept so captureState can read the notes text.
        this.notesField = notes;
        // 8dp above the field and 16dp below it.
        this.addToContent(notes, 8, 16);

        // ── Confirm button in the footer, disabled until a tab is picked ──
        String confirmLabel = getString(2131755180);
        ActionButton confirmBtn = ViewFactory.createStatusView(this, confirmLabel, ButtonStyle.PRIMARY);
        // Starts disabled. updateButtons, called at the end, enables it when an outcome is
        // selected or the call has ended.
        confirmBtn.setEnabled(false);
        confirmBtn.setOnClickListener(new ClickAction(this, 4));
        this.footerLayout.addView(confirmBtn);
        this.primaryButton = confirmBtn;
        updateButtons();
    }

    /**
     * Renders the filter groups and then either [statusOverride], an empty
     * state when the queue has no current lead, or the current lead's card with
     * the call actions and queue progress in the footer.
     */
    public final void showCallCard(String statusOverride) {
        Palette palette = ViewFactory.getThemeColors(this);

        // Empties content and footer. The filter groups are rebuilt on every render, including the
        // loading and message states.
        showTitle(getString(2131755189));

        LinearLayout content = new LinearLayout(this);
        content.setOrientation(1);

        // Filter groups
        String toggleTitle = getString(2131755181);
        String toggleLabel = getString(2131755183);
        // The toggle group has a single option carrying the toggle label. When filterEnabled,
        // selected is that same label, so its chip is filled; otherwise selected is null and the
        // leading chip, labelled by the fourth argument, is filled. All three groups report clicks
        // through DialerStateUpdater modes 0, 1 and 2.
        content.addView(buildSection(toggleTitle,
                CollectionsKt.listOf(new FilterOption(-1, toggleLabel)),
                filterEnabled ? getString(2131755183) : null,
                getString(2131755182),
                new DialerStateUpdater(this, 0)));
        content.addView(buildSection(getString(2131755186),
                stageOptions,
                selectedStage,
                null,
                new DialerStateUpdater(this, 1)), makeLayoutParams(this, 12, 0, 16, 16, 2));
        content.addView(buildSection(getString(2131755162),
                reasonOptions,
                selectedReason,
                null,
                new DialerStateUpdater(this, 2)), makeLayoutParams(this, 12, 0, 16, 16, 2));

        // Mask 6 sets bit 2, so the groups get a 12dp top margin.
        addSpaced(this, content, 0, 6);

        ViewFactory viewFactory = ViewFactory.INSTANCE;
        int secondaryColor = palette.inkSoft;

        // A message replaces the lead card and the footer stays empty. onCreate and reloadQueue
        // use this path for the loading text.
        if (statusOverride != null) {
            addSpaced(this, ViewFactory.createTextView(this, statusOverride, 15.0f, 400, secondaryColor), 0, 6);
            return;
        }

        QueueLead nextLead = (QueueLead) CollectionsKt.getOrNull(leads, leadIndex);
        ButtonStyle secondary = ButtonStyle.SECONDARY;

        // A leadIndex past the end, including an empty list, shows only the empty card and a
        // reload button that uses ClickAction mode 0.
        if (nextLead == null) {
            // Queue empty
            ViewGroup emptyCard = ViewFactory.createCard(this, ViewFactory.getThemeColors(this).surface);
            String emptyMsg = getString(2131755161);
            emptyCard.addView(ViewFactory.createTextView(this, emptyMsg, 15.0f, 400, Integer.valueOf(secondaryColor)));
            addSpaced(this, emptyCard, 0, 6);

            String reloadLabel = getString(2131755178);
            View reloadBtn = ViewFactory.createStatusView(this, reloadLabel, secondary);
            reloadBtn.setOnClickListener(new ClickAction(this, 0));
            footerLayout.addView(reloadBtn);
            return;
        }

        // Caller card
        TextView callerLabel = viewFactory.createLabel(this, getString(2131755169));
        callerLabel.setTextColor(-14733733);
        contentLayout.addView(callerLabel, makeLayoutParams(this, 4, 0, 16, 16, 2));

        ViewGroup card = ViewFactory.createCard(this, ViewFactory.getThemeColors(this).surface);

        // 1. Lead heading
        String companyName = nextLead.company;
        String contactPerson = nextLead.name;
        String cardHeaderName = (companyName != null && !StringsKt.isBlank(companyName)) ? companyName : contactPerson;

        TextView headingText = ViewFactory.createTextViewWithDefaults(viewFactory, this, ViewFactory.wrapUnicode(cardHeaderName), 24f, 800, null, 16);
        headingText.setMaxLines(2);
        headingText.setEllipsize(TextUtils.TruncateAt.END);
        card.addView(headingText);

        // 2. Secondary name (if different from company)
        if (companyName != null && !StringsKt.isBlank(companyName) && !StringsKt.isBlank(contactPerson) && !contactPerson.equals(companyName)) {
            card.addView(ViewFactory.createTextView(this, ViewFactory.wrapUnicode(contactPerson), 15f, 600, Integer.valueOf(secondaryColor)), marginParams(4));
        }

        // 3. Stage badge, with the scheduled time beside it in the same row
        String stage = nextLead.stage;
        Triple stageColors;
        // Three known stages get fixed text and fill colours and localised labels. Any other stage
        // uses the soft ink colour, a fixed fill and the raw stage text.
        switch (stage) {
            case "QUALIFIED":
                stageColors = new Triple(-15293622, -2294553, getString(2131755188));
                break;
            case "NEW":
                stageColors = new Triple(-14326805, -2364674, getString(2131755187));
                break;
            case "CONTACTED":
                stageColors = new Triple(-2525434, -68665, getString(2131755185));
                break;
            default:
                stageColors = new Triple(ViewFactory.getThemeColors(this).inkSoft, -789258, stage);
                break;
        }

        // The Triple holds text colour, fill colour and label, in that order.
        int badgeTextColor = ((Number) stageColors.getFirst()).intValue();
        int badgeFillColor = ((Number) stageColors.getSecond()).intValue();
        String badgeLabel = (String) stageColors.getThird();

        LinearLayout badge = ViewFactory.createChipWithDefaults(this, badgeLabel, badgeTextColor, badgeFillColor, false, 48);

        LinearLayout metaRow = new LinearLayout(this);
        metaRow.setOrientation(LinearLayout.HORIZONTAL);
        metaRow.setGravity(16);
        metaRow.addView(badge);

        // The lead's industry text, when not blank, sits beside the badge with an 8dp start gap.
        String scheduledTime = nextLead.industry;
        if (scheduledTime != null && !StringsKt.isBlank(scheduledTime)) {
            TextView scheduledTv = ViewFactory.createTextView(this, ViewFactory.wrapUnicode(scheduledTime), 12.5f, 600, secondaryColor);
            ViewGroup.MarginLayoutParams scheduledLp = new LinearLayout.LayoutParams(-2, -2);
            scheduledLp.setMarginStart(ViewFactory.dpToPixels(this, 8));
            metaRow.addView(scheduledTv, scheduledLp);
        }

        card.addView(metaRow, marginParams(12));

        // 4. Insight text, Arabic when the UI language is Arabic
        QueueReason insight = nextLead.reason;
        if (insight != null) {
            // Only the language of the first configured locale is compared with "ar".
            boolean isArabic = kotlin.jvm.internal.Intrinsics.areEqual(getResources().getConfiguration().getLocales().get(0).getLanguage(), "ar");
            String english = insight.english;
            String arabic = insight.arabic;
            // In an Arabic UI the arabic text is shown unless arabic is blank. Elsewhere english is
            // shown unless english is blank, in which case arabic is shown.
            String insightText = (isArabic ? !StringsKt.isBlank(arabic) : StringsKt.isBlank(english)) ? arabic : english;
            card.addView(ViewFactory.createTextView(this, ViewFactory.wrapUnicode(insightText), 13.5f, 600, Integer.valueOf(-14326805)), marginParams(10));
        }

        // 5. Last contact line; falls back to the raw date text if it can't be parsed
        String lastContactAt = nextLead.lastCallAt;
        // dateText starts as the raw string and is replaced only by a successful parse.
        Object dateText = lastContactAt;
        String formattedVisitNote;
        if (dateText != null && !StringsKt.isBlank(lastContactAt)) {
            String visitOutcome = nextLead.lastCallOutcome;
            if (visitOutcome == null) {
                // A missing outcome is shown as "?".
                visitOutcome = "?";
            }
            parse:
            {
                Object parsedDate;
                try {
                    Locale locale = Locale.US;
                    DateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", locale);
                    inFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    // Strip the offset / Z suffix before parsing
                    String noOffset = StringsKt.substringBefore(lastContactAt, "+", lastContactAt);
                    // The cut text is parsed as UTC, so any offset is dropped rather than applied,
                    // and the date is printed as month and day in US English.
                    // DateFormat.parse(String) reads only as much as the pattern needs, so
                    // trailing text after the seconds is ignored.
                    Date date = inFormat.parse(StringsKt.substringBefore(noOffset, "Z", noOffset));
                    DateFormat outFormat = new SimpleDateFormat("MMM d", locale);
                    // The labelled break leaves dateText as the raw string when parse returns
                    // null. A thrown exception reaches the same result through the Result.Failure
                    // check.
                    if (date == null) {
                        break parse;
                    }
                    parsedDate = outFormat.format(date);
                } catch (Throwable th) {
                    parsedDate = ResultKt.createFailure(th);
                }
                if (!(parsedDate instanceof Result.Failure)) {
                    dateText = parsedDate;
                }
            }
            // The date and the outcome fill the resource's two format arguments. BidiFormatter
            // wraps the whole line so mixed-direction text keeps its order.
            String result = getString(2131755164, dateText, visitOutcome);
            formattedVisitNote = BidiFormatter.getInstance().unicodeWrap(result);
        } else {
            // With no last-call time, a fixed resource string is shown instead.
            String fr = getString(2131755165);
            formattedVisitNote = BidiFormatter.getInstance().unicodeWrap(fr);
        }

        int mutedColor = palette.inkFaint;
        TextView noteView = ViewFactory.createTextView(this, formattedVisitNote, 12.5f, 500, Integer.valueOf(mutedColor));
        card.addView(noteView, marginParams(8));

        // 6. Phone number, kept left-to-right
        View ctaText = ViewFactory.createTextViewWithDefaults(viewFactory, this, ViewFactory.styledText(this, ViewFactory.wrapUnicode(nextLead.phone), 700), 22f, 700, null, 16);
        // Forces left-to-right layout so the phone number's digits and symbols keep their order in
        // right-to-left locales.
        ctaText.setLayoutDirection(0);
        ctaText.setTextAlignment(5);
        card.addView(ctaText, marginParams(18));

        // Bit 2 of 4 is clear, so the card keeps an 8dp top margin.
        addSpaced(this, card, 8, 4);

        // "Coming up next" line
        QueueLead nextQueueEntry = (QueueLead) CollectionsKt.getOrNull(leads, leadIndex + 1);
        // Shown only when another lead follows; getOrNull returns null when leadIndex + 1 is past
        // the end.
        if (nextQueueEntry != null) {
            String upcomingCompany = nextQueueEntry.company;
            String upcomingName = (upcomingCompany != null && !StringsKt.isBlank(upcomingCompany)) ? upcomingCompany : nextQueueEntry.name;
            String nextMessage = getString(2131755170, upcomingName);

            TextView nextCaption = ViewFactory.createTextView(
                    this,
                    ViewFactory.wrapUnicode(nextMessage),
                    12.5f,
                    500,
                    Integer.valueOf(mutedColor));

            contentLayout.addView(nextCaption, makeLayoutParams(this, 8, 0, 16, 16, 2));
        }

        // Button back to the previous lead
        QueueLead previous = previousLead;
        if (previous != null) {
            String previousCompany = previous.company;
            String previousName = (previousCompany != null && !StringsKt.isBlank(previousCompany)) ? previousCompany : previous.name;
            View previousBtn = ViewFactory.createStatusView(this, getString(2131755177, previousName), secondary);
            // ActionClick mode 0 with the previous lead.
            previousBtn.setOnClickListener(new ActionClick(this, previous, 0));
            // Mask 13 keeps only the 8dp bottom margin.
            footerLayout.addView(previousBtn, makeLayoutParams(this, 0, 8, 0, 0, 13));
        }

        // Primary call button
        String displayText = getString(2131755155);
        View primaryCallBtn = ViewFactory.createStatusView(this, displayText, ButtonStyle.PRIMARY);
        // ActionClick modes on this card, all with the same lead: 1 for the main call button and 2
        // for the row's left button. The skip button uses ClickAction mode 2.
        primaryCallBtn.setOnClickListener(new ActionClick(this, nextLead, 1));
        footerLayout.addView(primaryCallBtn);

        // Action row
        LinearLayout rowLayout = new LinearLayout(this);
        rowLayout.setOrientation(0);

        String recallLabel = getString(2131755191);
        View recallButton = ViewFactory.createStatusView(this, recallLabel, secondary);
        recallButton.setOnClickListener(new ActionClick(this, nextLead, 2));

        // Equal weights split the row in half, with 6dp on each side of the middle.
        ViewGroup.MarginLayoutParams layoutbutton = new LinearLayout.LayoutParams(0, -2, 1.0f);
        layoutbutton.setMarginEnd(ViewFactory.dpToPixels(this, 6));
        rowLayout.addView(recallButton, layoutbutton);

        String skipLabel = getString(2131755184);
        View skipButton = ViewFactory.createStatusView(this, skipLabel, secondary);
        skipButton.setOnClickListener(new ClickAction(this, 2));

        ViewGroup.MarginLayoutParams layoutSpace = new LinearLayout.LayoutParams(0, -2, 1.0f);
        layoutSpace.setMarginStart(ViewFactory.dpToPixels(this, 6));
        rowLayout.addView(skipButton, layoutSpace);

        // Mask 14 keeps only the 8dp top margin.
        footerLayout.addView(rowLayout, makeLayoutParams(this, 8, 0, 0, 0, 14));

        // Queue progress caption
        String template = getString(2131755175, Integer.valueOf(leadIndex + 1), Integer.valueOf(leads.size()));
        // The resource gets a one-based position and the total: leadIndex 2 with 5 leads gives 3
        // and 5.
        TextView footerIndicator = ViewFactory.createTextView(
                this,
                ViewFactory.styledText(this, template, 500),
                12.0f,
                500,
                mutedColor);

        footerIndicator.setGravity(17);
        footerIndicator.setTextAlignment(4);

        footerLayout.addView(footerIndicator, makeLayoutParams(this, 6, 0, 0, 0, 14));
    }

    /**
     * Clears the persisted pending call and submits [attempt].
     */
    public final void logCall(PendingUndo attempt) {
        // Removed first, so a later onResume cannot restore a call that has already finished.
        getSharedPreferences(PREFS_APP, 0).edit().remove(KEY_PENDING_CALL).apply();
        String digits = readDialedNumber();
        // Nothing is submitted when the SessionStore token is blank, although the pending call has
        // already been cleared.
        if (StringsKt.isBlank(digits)) return;
        // CallActionTask mode 2 receives the snapshot and runs on a new thread.
        ThreadsKt.thread(true, false, null, null, -1, new CallActionTask(this, digits, attempt, 2));
    }

    /**
     * Refreshes the tabs' selected state, the hint line and whether the
     * confirm button is enabled.
     */
    public final void updateButtons() {
        Palette palette = ViewFactory.getThemeColors(this);

        // A LinkedHashMap keeps the connected tab first. Boolean.equals(null) is false, so no tab
        // is selected while selectedOutcome is null.
        for (Map.Entry entry : (Set<Map.Entry>) tabButtons.entrySet()) {
            Boolean key = (Boolean) entry.getKey();
            TextView tabBtn = (TextView) entry.getValue();

            boolean selected = key.equals(selectedOutcome);
            tabBtn.setSelected(selected);
            tabBtn.setTextColor(selected ? palette.paper : palette.ink);

            // Selected tabs share one fixed fill and stroke colour; unselected tabs use the theme
            // surface and rule colours.
            int cardBg = selected ? -14733733 : palette.surface;
            int cardStroke = selected ? -14733733 : palette.rule;
            tabBtn.setBackground(ViewFactory.createRippleBackgroundWithDefaults(this, cardBg, cardStroke, 10, 16));
        }
        TextView detailLabel = this.detailLabel;
        if (detailLabel != null) {
            String text = null;
            // An ended call always shows the first hint. Otherwise an unsaved TRUE outcome shows
            // the second hint, and every other case hides the line.
            if (callEnded) {
                text = getString(2131755167);
            } else if (kotlin.jvm.internal.Intrinsics.areEqual(selectedOutcome, Boolean.TRUE)) {
                if (!outcomeSaved) text = getString(2131755166);
            }
            detailLabel.setVisibility(text != null ? View.VISIBLE : View.GONE);
            detailLabel.setText(text != null ? text : "");
        }

        ActionButton button = this.primaryButton;
        if (button != null) {
            // Enabled by any chosen outcome, or by callEnded alone. onResume sets selectedOutcome
            // to FALSE and callEnded to true, so after a return the button is enabled with the
            // not-connected tab selected.
            button.setEnabled(selectedOutcome != null || callEnded);
        }
    }

    /**
     * Adds [view] to the content column with 16dp side margins and the given
     * top / bottom margins in dp.
     */
    public final void addToContent(View view, int i, int i2) {
        // dp values become pixels by multiplying by the display density and truncating: 8dp at
        // density 2.75 is 22px.
        int i3 = (int) (16 * getResources().getDisplayMetrics().density);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        params.setMarginStart(i3);
        params.setMarginEnd(i3);
        params.topMargin = (int) (i * getResources().getDisplayMetrics().density);
        params.bottomMargin = (int) (i2 * getResources().getDisplayMetrics().density);
        this.contentLayout.addView(view, params);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        ViewFactory.configureSystemBars(this);

        this.contentLayout = ViewFactory.createCardLayout(this);
        this.contentLayout.setPaddingRelative(0, 0, 0, ViewFactory.dpToPixels(this, 24));

        // The content column goes inside the scroll view, and the root adds the scroll view.
        this.scrollView = ViewFactory.wrapInScrollView(this.contentLayout);

        LinearLayout footer = new LinearLayout(this);
        footer.setOrientation(1);

        // One dp in pixels, used below to push the footer's stroke outside its bounds.
        int bottomInsetPx = ViewFactory.dpToPixels(footer.getContext(), 1);

        Context ctx = footer.getContext();
        Palette colors = ViewFactory.getThemeColors(ctx);

        // Negative insets push the side and bottom strokes out of view, so only
        // the top border of the footer shows.
        Context ctxColor = footer.getContext();
        Integer strokeColor = colors.rule;
        GradientDrawable bg = ViewFactory.createRoundedDrawable(ctxColor, colors.surface, strokeColor, 1, 0);

        int offset = -bottomInsetPx;

        InsetDrawable inset = new InsetDrawable(bg, offset, 0, offset, offset);
        footer.setBackground(inset);
        Context pdContext = footer.getContext();
        footer.setPaddingRelative(ViewFactory.dpToPixels(pdContext, 20), ViewFactory.dpToPixels(pdContext, 12),
                ViewFactory.dpToPixels(pdContext, 20), ViewFactory.dpToPixels(pdContext, 20));
        this.footerLayout = footer;

        // Hidden at start; it sits between the scroll area and the footer.
        LinearLayout undoHost = new LinearLayout(this);
        undoHost.setOrientation(1);
        undoHost.setVisibility(8);
        this.undoHost = undoHost;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(1);

        Context context = root.getContext();
        root.setBackgroundColor(ViewFactory.getThemeColors(context).paper);

        View divider = new View(root.getContext());
        divider.setBackgroundColor(-14733733);
        root.addView(divider, new LinearLayout.LayoutParams(-1, 0));
        this.dividerView = divider;

        // Zero height with weight 1 lets the scroll area take whatever space the undo row and the
        // footer leave.
        root.addView(this.scrollView, new LinearLayout.LayoutParams(-1, 0, 1.0f));
        root.addView(this.undoHost, new LinearLayout.LayoutParams(-1, -2));
        root.addView(this.footerLayout, new LinearLayout.LayoutParams(-1, -2));

        this.rootLayout = root;

        // DialerStateUpdater mode 3 handles the window insets.
        ViewFactory.setOnApplyInsets(root, new DialerStateUpdater(this, 3));

        setContentView(rootLayout);
        // The loading text stays until the queue arrives; reloadQueue shows the same text again
        // before starting its thread.
        showCallCard(getString(2131755168));
        reloadQueue();
    }

    @Override
    public final void onResume() {
        Triple triple;
        super.onResume();

        // While an undo snapshot is held, nothing is rebuilt.
        if (undoState != null) return;
        // With no pending call, an open outcome panel is kept. The persisted record is read only
        // when there is no current lead and no pending call.
        if (!callPending && currentLead != null) return;

        if (callPending) {
            triple = null;
        } else {
            try {
                JSONObject json = null;
                String jsonStr = getSharedPreferences(PREFS_APP, 0).getString(KEY_PENDING_CALL, null);
                if (jsonStr != null) {
                    json = new JSONObject(jsonStr);
                }
                long startMs = json != null ? json.optLong("started") : 0L;
                // 3-hour window.
                if (json != null && System.currentTimeMillis() - startMs <= 10_800_000L) {
                    // getString throws JSONException when leadId or number is missing, and the
                    // catch below then treats the record as absent. optString returns "" for a
                    // missing name, company or stage.
                    String leadId = json.getString("leadId");

                    String name = json.optString("name");

                    String company = json.optString("company");
                    // startCall stores a null company as "", so a blank company becomes null again
                    // here.
                    if (StringsKt.isBlank(company)) {
                        company = null;
                    }

                    String number = json.getString("number");

                    String stage = json.optString("stage");
                    if (StringsKt.isBlank(stage)) {
                        stage = "NEW";
                    }

                    // Rebuilt from the stored fields only; the remaining four constructor
                    // arguments are null.
                    QueueLead restored = new QueueLead(leadId, name, company, number, stage, null, null, null, null);
                    String dial = json.getString("number");
                    // Lead, dialed number and the original start time, so the call-log match still
                    // measures from when the dialer opened.
                    triple = new Triple(restored, dial, startMs);
                } else {
                    triple = null;
                }
            } catch (Exception e) {
                triple = null;
            }
        }

        if (callPending || triple != null) {
            // Still in a call: wait until it ends.
            try {
                TelephonyManager tm = getSystemService(TelephonyManager.class);
                // State 2 is CALL_STATE_OFFHOOK. While a call is active nothing changes,
                // callPending stays set, and the next onResume checks again.
                if (tm != null && tm.getCallState() == 2) {
                    return;
                }
            } catch (SecurityException e) {
                // Call state not readable — proceed as if idle.
            }
            // Cleared only once the phone is not off-hook.
            callPending = false;
            if (triple != null) {
                currentLead = (QueueLead) triple.getFirst();
                dialNumber = (String) triple.getSecond();
                callStartTime = ((Number) triple.getThird()).longValue();
            } else {
                // Prefers the lead given to startCall, then the lead at leadIndex.
                QueueLead hinted = pendingLead;
                currentLead = hinted != null ? hinted : (QueueLead) CollectionsKt.getOrNull(leads, leadIndex);
                // Uses lastSource first, then the lead's phone, then "" when there is no lead.
                String number = lastSource;
                if (StringsKt.isBlank(number)) {
                    QueueLead lead = currentLead;
                    number = lead != null ? lead.phone : null;
                    if (number == null) {
                        number = "";
                    }
                }
                dialNumber = number;
            }
            callDuration = null;
            callId = null;
            // Every return starts from the same state: no duration or call id, outcome FALSE, call
            // ended, not saved and undo not shown.
            selectedOutcome = false;
            callEnded = true;
            outcomeSaved = false;
            undoShown = false;
            // The panel must exist before queryCallLog runs, because that method writes to
            // actionLabel and calls updateButtons.
            showCallDetails();
            // Passes 0 as the attempt number to queryCallLog, which hands it on to CallLogMatcher.
            queryCallLog(0);
        }
    }

    @Override
    public final void onStop() {
        // Leaving the screen ends any undo window, so a held snapshot is written out before the
        // activity stops.
        dismissUndo();
        super.onStop();
    }

    /**
     * Returns SessionStore(this, 1).token(), or "" when that is null, so callers only need a blank
     * check.
     */
    public final String readDialedNumber() {
        String value = new SessionStore(this, 1).token();
        return value == null ? "" : value;
    }

    /**
     * Option group — a title followed by a horizontally scrolling row of
     * chips. The leading chip ([allLabel], or a default text) stands for no
     * selection; [selected] marks which chip is filled and [callback] is
     * handed to every chip.
     */
    public final LinearLayout buildSection(String title, List options, String selected,
                                           String allLabel, Function1 callback) {
        Palette palette = ViewFactory.getThemeColors(this);

        LinearLayout section = new LinearLayout(this);
        section.setOrientation(1);
        section.addView(ViewFactory.INSTANCE.createLabel(this, title));

        LinearLayout chipRow = new LinearLayout(this);
        chipRow.setOrientation(LinearLayout.HORIZONTAL);

        String leadingLabel = allLabel;
        if (leadingLabel == null) {
            // Default text for the leading chip when allLabel is null, as in the stage and reason
            // groups.
            leadingLabel = getString(2131755151);
        }
        // The leading chip's value is null, so it is filled when selected is null.
        addChip(selected, chipRow, this, palette, callback, leadingLabel, null);

        for (FilterOption option : (List<FilterOption>) options) {
            String label = option.value;
            // Known stage values get localised labels; any other value is shown as it is.
            switch (label) {
                case "CONTACTED":
                    label = getString(2131755185);
                    break;
                case "NEW":
                    label = getString(2131755187);
                    break;
                case "QUALIFIED":
                    label = getString(2131755188);
                    break;
            }
            int count = option.count;

            // A negative count shows the raw value with no count. Otherwise, for example, value
            // NEW with count 4 shows the localised label followed by " (4)". Each chip still
            // carries the raw option value, so selection matching does not depend on the label.
            String display = count < 0 ? option.value : label + " (" + count + ")";
            addChip(selected, chipRow, this, palette, callback, ViewFactory.styledText(this, display, 600), option.value);
        }

        HorizontalScrollView scroll = new HorizontalScrollView(this);
        scroll.setHorizontalScrollBarEnabled(false);
        scroll.setOverScrollMode(2);
        scroll.addView(chipRow);
        // Mask 14 keeps only the 7dp top margin.
        section.addView(scroll, makeLayoutParams(this, 7, 0, 0, 0, 14));
        return section;
    }

    /**
     * Ends the undo window: hides the undo row and writes out the held call attempt.
     */
    public final void dismissUndo() {
        PendingUndo held = undoState;
        if (held == null) return;
        // Cleared before anything else, so a second call, such as onStop after startCall, finds
        // nothing and returns.
        undoState = null;

        // Removing the scheduled hide keeps it from running after the snapshot has been handled
        // here.
        rootLayout.removeCallbacks(hideUndoRunnable);

        undoHost.removeAllViews();
        undoHost.setVisibility(View.GONE);

        // The held snapshot is submitted and the persisted pending call is cleared.
        logCall(held);
    }

    /**
     * Records the in-memory state as a snapshot — current lead, dialed number,
     * selected outcome, notes, call duration.
     *
     * Returns null when there is no current lead.
     */
    public final PendingUndo captureState() {
        QueueLead currentLead = this.currentLead;
        String notes = null;
        if (currentLead == null) {
            return null;
        }
        String number = dialNumber;
        Boolean bool = this.selectedOutcome;

        // A null outcome is stored as false.
        boolean outcome = bool != null ? bool.booleanValue() : false;

        // Notes stay null when the panel has no notes field.
        EditText editText = this.notesField;
        if (editText != null) {
            Editable text = editText.getText();
            if (text != null) {
                notes = text.toString();
            }
        }

        Long duration = this.callDuration;
        long startTime = this.callStartTime;
        String id = this.callId;

        // The leadIndex at capture time is saved with the snapshot.
        int currentIdx = leadIndex;
        return new PendingUndo(currentLead, number, outcome, notes, duration, startTime, id, currentIdx);
    }

    /**
     * Starts a call: writes out any pending undo snapshot, remembers the lead
     * (also in SharedPreferences, so it can be restored on return) and opens
     * the system dialer.
     */
    public final void startCall(final String number, final QueueLead sourceLead) {
        try {
            // Any held snapshot is logged first, before this call overwrites the fields it was
            // built from.
            dismissUndo();
            pendingLead = sourceLead;
            lastSource = number;
            previousLead = null;

            // With the filter toggle on and a known lead, CallActionTask mode 0 runs for that lead
            // on a new thread, provided the token is not blank.
            if (filterEnabled && sourceLead != null) {
                String readNumber = readDialedNumber();
                if (!StringsKt.isBlank(readNumber)) {
                    ThreadsKt.thread(true, false, null, null, -1, new CallActionTask(this, readNumber, sourceLead, 0));
                }
            }

            // Uri.encode percent-escapes reserved characters, so "#" becomes "%23" instead of
            // starting a URI fragment.
            Uri numberUri = Uri.parse("tel:" + Uri.encode(number));

            long startTime = System.currentTimeMillis();
            // The same millisecond value goes into the persisted record, so a restored call is
            // matched against the log from the same point.
            this.callStartTime = startTime;
            // Set before startActivity so the onResume that follows the dialer treats the return
            // as the end of a call.
            callPending = true;

            // Only calls that have a lead are persisted. A call without one can be picked up only
            // from the in-memory fields.
            if (sourceLead != null) {
                JSONObject state = new JSONObject()
                        .put("leadId", sourceLead.leadId)
                        .put("name", sourceLead.name);

                String partnerName = sourceLead.company;
                // A null company is stored as "", which onResume turns back into null.
                JSONObject pendingCall = state.put("company", partnerName == null ? "" : partnerName)
                        .put("stage", sourceLead.stage)
                        .put("number", number)
                        .put("started", startTime);

                getSharedPreferences(PREFS_APP, 0).edit().putString(KEY_PENDING_CALL, pendingCall.toString()).apply();
            }

            // ACTION_DIAL opens the dialer with the number filled in; the user still places the
            // call.
            startActivity(new Intent("android.intent.action.DIAL", numberUri));
        } catch (ActivityNotFoundException e) {
            // Nothing here opens the dialer, so no call starts and none is kept for a return.
            callPending = false;
            getSharedPreferences(PREFS_APP, 0).edit().remove(KEY_PENDING_CALL).apply();
            Toast.makeText(this, getString(R.string.dialer_unavailable), 1).show();
        } catch (JSONException e) {
            // JSONObject.put declares JSONException, and rethrow passes it on unchecked without
            // wrapping it.
            throw rethrow(e);
        }
    }

    /**
     * Matches the call log against the dialed number and call start time;
     * without READ_CALL_LOG it shows a notice instead.
     */
    public final void queryCallLog(final int attempt) {
        // 0 is PERMISSION_GRANTED. Any other result puts the notice in the status line and
        // refreshes the buttons, so the confirm button stays enabled when callEnded is set.
        if (checkSelfPermission("android.permission.READ_CALL_LOG") != 0) {
            TextView label = this.actionLabel;
            if (label != null) {
                label.setText(getString(2131755160));
            }
            updateButtons();
            return;
        }

        // Read here and passed to CallLogMatcher as values, so later changes to these fields do
        // not affect this query.
        String number = dialNumber;
        long afterTime = callStartTime;

        // attempt tells CallLogMatcher which try this is; onResume passes 0.
        ThreadsKt.thread(true, false, null, null, -1, new CallLogMatcher(this, number, afterTime, attempt));
    }

    /**
     * Splits seconds into whole minutes and a remainder: 125 gives 2 and 5 for the minutes string,
     * while 45 gives just 45 for the seconds-only string.
     */
    public final String formatDuration(long secs) {
        String str;
        long totalMins = secs / 60;
        long secsPart = secs % 60;
        if (totalMins > 0) {
            str = getString(2131755158, Long.valueOf(totalMins), Long.valueOf(secsPart));
            return str;
        }
        str = getString(2131755159, Long.valueOf(secsPart));
        return str;
    }

    /**
     * Full-width, wrap-height params with only a top margin, converted to pixels by truncation as
     * in addToContent.
     */
    public final LinearLayout.LayoutParams marginParams(int dp) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
        lp.topMargin = (int) (dp * getResources().getDisplayMetrics().density);
        return lp;
    }

    /**
     * Shows the loading state and starts reloading the queue.
     */
    public final void reloadQueue() {
        // The loading card stays until ContextTask mode 1 finishes; it runs on a new thread with
        // the session token.
        showCallCard(getString(2131755168));
        String number = readDialedNumber();
        ThreadsKt.thread(true, false, null, null, -1, new ContextTask(this, 1, number));
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original exception object is thrown
        // unchanged. The declared RuntimeException return type only lets callers write "throw
        // rethrow(e)".
        throw (T) thrown;
    }
}
