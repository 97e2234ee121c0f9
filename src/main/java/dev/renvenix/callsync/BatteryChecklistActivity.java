package dev.renvenix.callsync;

import app.api.DeferredLayoutAction;

import kotlin.jvm.internal.Intrinsics;


import kotlin.NoWhenBranchMatchedException;

import app.sync.ActionButton;
import app.sync.BatteryChecklistClickListener;
import app.sync.ButtonStyle;
import app.sync.DetectVendorAction;
import app.sync.Palette;
import app.sync.Vendor;
import app.sync.VendorDetector;
import app.sync.ViewFactory;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;

/**
 * Three-step setup checklist. Its status is re-read on every resume.
 */
public final class BatteryChecklistActivity extends android.app.Activity {
    public final Lazy vendorDetector = LazyKt.lazy(DetectVendorAction.INSTANCE);
    public android.widget.TextView batteryStatus;
    public android.widget.TextView batteryCircle;
    public ActionButton batteryButton;
    public android.widget.TextView lastSyncText;
    public android.widget.TextView testResult;
    public ActionButton testButton;
    public android.widget.TextView testCircle;

    /**
     * Bit 0 of flags forces top to 0. Bottom is always 0. Margins are truncated to whole pixels:
     * top 13 at density 1.75 gives 22.75, stored as 22.
     */
    public static android.widget.LinearLayout.LayoutParams createMarginParams(BatteryChecklistActivity activity, int top, int flags) {
        if ((flags & 1) != 0) top = 0;
        int bottom = 0;
        android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(-1, -2);
        android.util.DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        params.topMargin    = (int) (top * dm.density);
        params.bottomMargin = (int) (bottom * dm.density);
        return params;
    }

    /**
     * Returns the step circle as first, so its look can be updated later, and the whole row as
     * second.
     */
    public static Pair createChecklistRow(
            BatteryChecklistActivity activity,
            int number,
            boolean isDone,
            String stepText,
            android.widget.TextView content,
            ActionButton button,
            android.widget.LinearLayout extraContent,
            boolean isLast,
            int flags) {

        // Bit 4 (16) drops the button and bit 5 (32) drops the extra content. Callers pass flags
        // matching the arguments they leave null, so a wrong flag silently hides a view.
        if (((flags >> 4) & 1) != 0) button = null;
        if (((flags >> 5) & 1) != 0) extraContent = null;

        android.widget.LinearLayout row = new android.widget.LinearLayout(activity);
        row.setOrientation(android.widget.LinearLayout.HORIZONTAL);
        row.setGravity(8388659);

        android.widget.LinearLayout timeline = new android.widget.LinearLayout(activity);
        timeline.setOrientation(android.widget.LinearLayout.VERTICAL);
        timeline.setGravity(1);

        android.widget.TextView stepCircle = activity.createStatusCircle(number, isDone);
        timeline.addView(stepCircle, new android.widget.LinearLayout.LayoutParams(
                ViewFactory.dpToPixels(activity, 32),
                ViewFactory.dpToPixels(activity, 32)));

        // Only the last row has no connector line below its circle.
        if (!isLast) {
            android.view.View line = new android.view.View(activity);
            Palette palette = ViewFactory.getThemeColors(activity);
            line.setBackgroundColor(palette.rule);
            // A zero height with weight 1 stretches the line over the rest of the timeline column,
            // which matches the row height.
            android.widget.LinearLayout.LayoutParams lineParams = new android.widget.LinearLayout.LayoutParams(
                    ViewFactory.dpToPixels(activity, 1),
                    0,
                    1.0f);
            lineParams.topMargin = ViewFactory.dpToPixels(activity, 6);
            timeline.addView(line, lineParams);
        }

        android.widget.LinearLayout.LayoutParams timelineParams =
                new android.widget.LinearLayout.LayoutParams(
                        ViewFactory.dpToPixels(activity, 40),
                        -1);
        timelineParams.setMarginEnd(ViewFactory.dpToPixels(activity, 8));
        row.addView(timeline, timelineParams);

        Palette theme = ViewFactory.getThemeColors(activity);
        android.view.ViewGroup card = ViewFactory.createCard(activity, theme.surface);

        card.addView(ViewFactory.createSubtitle(activity, stepText));
        card.addView(content, createMarginParams(activity, 8, 2));
        if (button != null) card.addView(button, createMarginParams(activity, 12, 2));
        if (extraContent != null) card.addView(extraContent, createMarginParams(activity, 8, 2));

        // Zero width with weight 1 gives the card all the width left after the 40-wide timeline
        // and its 8 end margin.
        android.widget.LinearLayout.LayoutParams cardParams =
                new android.widget.LinearLayout.LayoutParams(0, -2, 1.0f);
        cardParams.bottomMargin = ViewFactory.dpToPixels(activity, 12);
        row.addView(card, cardParams);

        return new Pair(stepCircle, row);
    }

    /**
     * A done step shows a check mark on green with no border. A pending step shows its number on
     * the surface color with a 1-wide faint border.
     */
    public final android.widget.TextView createStatusCircle(int number, boolean isDone) {
        String text = isDone ? "✓" : ViewFactory.wrapUnicode(String.valueOf(number));
        Palette theme = ViewFactory.getThemeColors(this);
        int textColor = isDone ? theme.paper : theme.inkFaint;

        android.widget.TextView circle = ViewFactory.createTextView(this, text, 13.0f, 700, textColor);
        circle.setGravity(17);
        circle.setTextAlignment(android.view.View.TEXT_ALIGNMENT_CENTER);

        int bgColor;
        if (isDone) {
            bgColor = theme.green;
        } else {
            bgColor = theme.surface;
        }
        Integer borderColor = null;
        int strokeWidth = 0;
        if (!isDone) {
            borderColor = theme.inkFaint;
            strokeWidth = 1;
        }
        android.content.Context ctx = circle.getContext();
        // The corner radius of 16 is half the 32 used for the circle's width and height.
        android.graphics.drawable.Drawable bg = ViewFactory
                .createRoundedDrawable(ctx, bgColor, borderColor, strokeWidth, 16);
        circle.setBackground(bg);
        ViewFactory.applyNumericFont(circle, 700);

        return circle;
    }

    @Override
    public final void onCreate(android.os.Bundle bundle) {
        super.onCreate(bundle);

        Palette theme = ViewFactory.getThemeColors(this);
        ViewFactory.configureSystemBars(this);

        android.widget.LinearLayout container = ViewFactory.createCardLayout(this);

        // Hero card
        android.widget.LinearLayout card = ViewFactory.createGradientCard(this, 28);
        android.content.Context c = card.getContext();
        card.addView(ViewFactory.createDivider(c, true, 1.0f));

        android.content.Context c2 = card.getContext();
        int pad = 28;
        String title = this.getString(R.string.sync_title);
        card.addView(ViewFactory.createText(c2, title, 26.0f, 800, false),
                createMarginParams(this, pad, 2));

        android.content.Context c3 = card.getContext();
        pad = 8;
        String subtitle = this.getString(R.string.sync_setup);
        card.addView(ViewFactory.createText(c3, subtitle, 15.0f, 400, true),
                createMarginParams(this, pad, 2));

        container.setPaddingRelative(
                ViewFactory.dpToPixels(this, 16),
                ViewFactory.dpToPixels(this, 20),
                ViewFactory.dpToPixels(this, 16),
                ViewFactory.dpToPixels(this, 24));

        // Step 1: Battery
        int softColor = theme.inkSoft;
        android.widget.TextView batteryStatusText = ViewFactory
                .createTextView(this, "", 13.0f, 400, softColor);
        this.batteryStatus = batteryStatusText;

        String batteryBtnLabel = this.getString(R.string.step1_btn);
        ActionButton batteryBtn = ViewFactory.createStatusView(this, batteryBtnLabel, ButtonStyle.PRIMARY);
        this.batteryButton = batteryBtn;
        batteryBtn.setOnClickListener(new BatteryChecklistClickListener(this, 0));

        String step1Title = this.getString(R.string.step1_title);
        // Flag 32 only drops the extra content, which is null here. The button stays.
        Pair step1Row = createChecklistRow(
                this, 1, false, step1Title, batteryStatusText, batteryBtn, null, false, 32);
        // The circle is kept so refreshStatus can restyle it in place.
        this.batteryCircle = (android.widget.TextView) step1Row.getFirst();
        container.addView((android.view.View) step1Row.getSecond());

        // Step 2: Vendor
        String vendorLabel;
        Vendor vendor = (Vendor) this.vendorDetector.getValue();
        java.util.List rules = VendorDetector.vendorRules;
        // This maps by ordinal, so the order of the Vendor constants must match these cases. A
        // constant past 5 throws NoWhenBranchMatchedException.
        switch (vendor.ordinal()) {
            case 0:  vendorLabel = "Xiaomi";                  break;
            case 1:  vendorLabel = "Samsung";                 break;
            case 2:  vendorLabel = "Oppo / Realme / OnePlus"; break;
            case 3:  vendorLabel = "vivo";                    break;
            case 4:  vendorLabel = "Huawei / Honor";          break;
            case 5:  vendorLabel = "";                        break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        // A generic vendor has no settings screen to open. The step is drawn as done and gets no
        // button.
        boolean isGeneric = (Vendor) this.vendorDetector.getValue() == Vendor.GENERIC;

        String vendorStatusLabel = isGeneric
                ? this.getString(R.string.step2_generic)
                : this.getString(R.string.step2_label);

        android.widget.TextView vendorStatusText = ViewFactory
                .createTextView(this, vendorStatusLabel, 13.0f, 400, softColor);

        ActionButton vendorBtn = null;
        if (!isGeneric) {
            String vendorBtnLabel = this.getString(R.string.step2_btn, vendorLabel);
            vendorBtn = ViewFactory.createStatusView(this, vendorBtnLabel, ButtonStyle.SECONDARY);
            vendorBtn.setOnClickListener(new BatteryChecklistClickListener(this, 1));
        }

        String step2Title = isGeneric
                ? this.getString(R.string.step2_title_generic)
                : this.getString(R.string.step2_title, vendorLabel);

        // This step's circle is not kept, so refreshStatus never restyles it.
        Pair step2Row = createChecklistRow(
                this, 2, isGeneric, step2Title, vendorStatusText, vendorBtn, null, false, 32);
        container.addView((android.view.View) step2Row.getSecond());

        // Step 3: Test Sync
        android.widget.TextView lastSyncTextView = ViewFactory
                .createTextView(this, "", 13.0f, 400, softColor);
        this.lastSyncText = lastSyncTextView;

        String testBtnLabel = this.getString(R.string.step3_btn);
        ActionButton testBtn = ViewFactory.createStatusView(this, testBtnLabel, ButtonStyle.SECONDARY);
        this.testButton = testBtn;
        testBtn.setOnClickListener(new BatteryChecklistClickListener(this, 2));

        android.widget.TextView testResultTextView = ViewFactory
                .createTextView(this, "", 12.0f, 400, softColor);
        testResultTextView.setVisibility(android.view.View.GONE);
        this.testResult = testResultTextView;

        android.widget.LinearLayout testColumn = new android.widget.LinearLayout(this);
        testColumn.setOrientation(android.widget.LinearLayout.VERTICAL);

        android.widget.TextView lastSyncRef = this.lastSyncText;
        if (lastSyncRef == null) { Intrinsics.throwUninitializedPropertyAccessException("lastSyncText"); throw null; }
        testColumn.addView(lastSyncRef);

        ActionButton testBtnRef = this.testButton;
        if (testBtnRef == null) { Intrinsics.throwUninitializedPropertyAccessException("testButton"); throw null; }
        testColumn.addView(testBtnRef, createMarginParams(this, 12, 2));

        android.widget.TextView testResultRef = this.testResult;
        if (testResultRef == null) { Intrinsics.throwUninitializedPropertyAccessException("testResult"); throw null; }
        testColumn.addView(testResultRef, createMarginParams(this, 6, 2));

        android.content.SharedPreferences prefs =
                this.getSharedPreferences("renvenix", 0);
        // Any stored timestamp above 0 counts as a completed sync. A missing key reads as 0.
        boolean hasSynced = prefs.getLong("lastSync", 0L) > 0;

        String step3Title = this.getString(R.string.step3_title);
        String step3Sub = this.getString(R.string.step3_sub);

        // Flag 16 drops the button, which is null here, and keeps testColumn. Passing 32 instead
        // would lose the test controls.
        Pair step3Row = createChecklistRow(
                this, 3, hasSynced, step3Title, ViewFactory.createTextView(this, step3Sub, 13.0f, 400, softColor),
                null, testColumn, true, 16);
        this.testCircle = (android.widget.TextView) step3Row.getFirst();
        container.addView((android.view.View) step3Row.getSecond());

        // Bottom action button
        String setupBtnLabel = this.getString(R.string.sync_send_full);
        ActionButton fullSetupBtn = ViewFactory.createStatusView(this, setupBtnLabel, ButtonStyle.PRIMARY);
        fullSetupBtn.setOnClickListener(new BatteryChecklistClickListener(this, 3));
        container.addView((android.view.View) fullSetupBtn, createMarginParams(this, 12, 2));

        // Layout assembly
        android.widget.LinearLayout root = new android.widget.LinearLayout(this);
        root.setOrientation(android.widget.LinearLayout.VERTICAL);

        android.widget.LinearLayout scrollContainer = new android.widget.LinearLayout(this);
        scrollContainer.setOrientation(android.widget.LinearLayout.VERTICAL);
        // Flag bit 0 forces the top margin to 0, so the hero card and the list sit flush.
        scrollContainer.addView(card, createMarginParams(this, 0, 3));
        scrollContainer.addView(container, createMarginParams(this, 0, 3));

        android.widget.ScrollView scroll = ViewFactory.wrapInScrollView(scrollContainer);

        android.view.View statusBarSpacer = new android.view.View(this);
        statusBarSpacer.setBackgroundColor(-14733733);

        root.setBackgroundColor(theme.paper);

        // The spacer starts at zero height. It is handed to the inset listener together with root
        // and scroll.
        root.addView(statusBarSpacer, new android.widget.LinearLayout.LayoutParams(
                -1, 0));

        // Zero height with weight 1 lets the scroll view fill everything below the spacer.
        root.addView(scroll, new android.widget.LinearLayout.LayoutParams(
                -1, 0, 1.0f));

        // Inset handling
        ViewFactory.setOnApplyInsets(root,
                new DeferredLayoutAction(statusBarSpacer, root, scroll, 1));

        this.setContentView((android.view.View) root);
    }

    @Override
    public final void onResume() {
        // Battery exemption and the last sync time can change while the activity is in the
        // background, so both are read again each time it returns.
        super.onResume();
        refreshStatus();
    }

    public final void refreshStatus() {
        boolean batteryOptimized = false;

        android.os.PowerManager pm =
                (android.os.PowerManager) this.getSystemService(android.os.PowerManager.class);
        // A missing PowerManager is treated as not exempt, which keeps the battery button enabled.
        if (pm != null && pm.isIgnoringBatteryOptimizations(this.getPackageName())) {
            batteryOptimized = true;
        }

        android.widget.TextView battStatus = this.batteryStatus;
        if (battStatus == null) { Intrinsics.throwUninitializedPropertyAccessException("batteryStatus"); throw null; }
        battStatus.setText(this.getString(batteryOptimized ? R.string.step1_status_ok : R.string.step1_status_warn));

        android.widget.TextView battStatusRef = this.batteryStatus;
        if (battStatusRef == null) { Intrinsics.throwUninitializedPropertyAccessException("batteryStatus"); throw null; }
        Palette th1 = ViewFactory.getThemeColors(this);
        battStatusRef.setTextColor(batteryOptimized ? th1.green : th1.amber);

        ActionButton battBtn = this.batteryButton;
        if (battBtn == null) { Intrinsics.throwUninitializedPropertyAccessException("batteryButton"); throw null; }
        // Once the app is exempt there is nothing left for the button to do.
        battBtn.setEnabled(!batteryOptimized);

        android.widget.TextView battCircle = this.batteryCircle;
        if (battCircle == null) { Intrinsics.throwUninitializedPropertyAccessException("batteryCircle"); throw null; }
        // The circle already sits in the layout. A throwaway circle is built and its text, color
        // and background are copied over, so the view is restyled without being replaced.
        android.widget.TextView tempCircle = createStatusCircle(1, batteryOptimized);
        battCircle.setText(tempCircle.getText());
        battCircle.setTextColor(tempCircle.getCurrentTextColor());
        battCircle.setBackground(tempCircle.getBackground());

        android.widget.TextView testCircle = this.testCircle;
        if (testCircle == null) { Intrinsics.throwUninitializedPropertyAccessException("testCircle"); throw null; }
        android.content.SharedPreferences prefs =
                this.getSharedPreferences("renvenix", 0);
        boolean hasSynced = prefs.getLong("lastSync", 0L) > 0;
        android.widget.TextView tempCircle2 = createStatusCircle(3, hasSynced);
        testCircle.setText(tempCircle2.getText());
        testCircle.setTextColor(tempCircle2.getCurrentTextColor());
        testCircle.setBackground(tempCircle2.getBackground());

        android.widget.TextView lastSyncRef3 = this.lastSyncText;
        if (lastSyncRef3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("lastSyncText");
            throw null;
        }

        android.content.SharedPreferences prefs2 =
                this.getSharedPreferences("renvenix", 0);
        long lastSync = prefs2.getLong("lastSync", 0L);

        String timeAgo;
        if (lastSync == 0L) {
            timeAgo = this.getString(R.string.step3_never);
        } else {
            // Integer division floors: 119,999 ms gives 1 minute. A timestamp in the future gives
            // a negative value, which falls under 1 and shows the "just now" text.
            long minutesAgo = (System.currentTimeMillis() - lastSync) / 60000L;
            if (minutesAgo < 1L) {
                timeAgo = this.getString(R.string.step3_just_now);
            } else {
                timeAgo = this.getString(R.string.step3_mins_ago, (int) minutesAgo);
            }
        }

        String syncStatus = this.getString(R.string.step3_status, timeAgo);
        lastSyncRef3.setText(ViewFactory.styledText(this, syncStatus, 400));
    }
}
