/*
 * Click listener that switches between two behaviors on kind. Kind 0 passes the clicked
 * ActionButton, held as payload, to a one-argument callback held as owner. Any other kind treats
 * owner as a NameLeadActivity and payload as a code string. It then builds a full-screen dialog
 * with a tinted backdrop and a bottom sheet holding a handle bar, an icon row, one chip per
 * reminder preset and a text button. Each chip carries PasswordToggleListener kind 1 with the
 * dialog, activity, code and preset key; that listener dismisses the dialog and launches
 * CreateTaskAction on the IO dispatcher.
 */
package app.sync;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import dev.renvenix.callsync.NameLeadActivity;

public final class ActionClickListener2 implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 is the callback case, and every other value builds the
     * preset sheet.
     */
    public final int kind;
    public final Object owner;
    /**
     * Its type depends on kind: an ActionButton when kind is 0, otherwise the code string
     * forwarded to each preset chip.
     */
    public final Object payload;

    public ActionClickListener2(Object obj, int i, Object obj2) {
        this.kind = i;
        this.owner = obj;
        this.payload = obj2;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        Object obj = this.payload;
        Object obj2 = this.owner;
        switch (i) {
            case 0:
                kotlin.jvm.functions.Function1 fr = (kotlin.jvm.functions.Function1) obj2;
                ActionButton b = (ActionButton) obj;
                // Kotlin null checks: a null owner or payload throws here, before the callback is
                // invoked.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fr, "$onClick");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(b, "$b");
                fr.invoke(b);
                break;
            default:
                final NameLeadActivity nameLeadActivity = (NameLeadActivity) obj2;
                final String code = (String) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(nameLeadActivity, "this$0");
                // A new dialog is built on each click, using the platform's no-title black theme;
                // its window is reshaped further below.
                final Dialog dialog = new Dialog(nameLeadActivity, android.R.style.Theme_Black_NoTitleBar);
                FrameLayout content = new FrameLayout(nameLeadActivity);
                content.setBackgroundColor(1930302768);
                // The backdrop fills the whole window, so taps outside the sheet reach this
                // listener, which is given the dialog.
                content.setOnClickListener(new DialogDismissClickListener(dialog, 0));
                final Palette o = ViewFactory.getThemeColors(nameLeadActivity);
                LinearLayout linearLayout = new LinearLayout(nameLeadActivity);
                linearLayout.setOrientation(1);
                // Making the sheet clickable lets it consume its own taps, so they are not passed
                // up to the backdrop's listener.
                linearLayout.setClickable(true);
                // Corner radius of 28 dp converted to pixels; at density 2.0 this is 56 px.
                float f = ((float) 28) * linearLayout.getResources().getDisplayMetrics().density;
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(o.surface);
                // The eight values are x/y radii for top-left, top-right, bottom-right and
                // bottom-left, so only the top two corners are rounded.
                gradientDrawable.setCornerRadii(new float[]{f, f, f, f, 0.0f, 0.0f, 0.0f, 0.0f});
                linearLayout.setBackground(gradientDrawable);
                View view2 = new View(nameLeadActivity);
                Context context = view2.getContext();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                view2.setBackground(ViewFactory.createRoundedDrawable(context, -3025445, null, 0, 999));
                // A 40 by 4 dp bar, centered horizontally (gravity 1) with an 18 dp margin below
                // it, sits at the top of the sheet.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewFactory.dpToPixels(nameLeadActivity, 40), ViewFactory.dpToPixels(nameLeadActivity, 4));
                layoutParams.gravity = 1;
                layoutParams.bottomMargin = ViewFactory.dpToPixels(nameLeadActivity, 18);
                linearLayout.addView(view2, layoutParams);
                String string = nameLeadActivity.getString(2131755202);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                linearLayout.addView(ViewFactory.createIconRow(nameLeadActivity, 2131165300, -14733733, -1117003, string, null), NameLeadActivity.layoutParams(nameLeadActivity, 0, 0, 0, 7));
                // Reminder presets: key and label string resource
                Iterable presets = kotlin.collections.CollectionsKt.listOf(new kotlin.Pair[]{new kotlin.Pair("tomorrow_10", Integer.valueOf(2131755197)), new kotlin.Pair("in_3_days", Integer.valueOf(2131755195)), new kotlin.Pair("next_week", Integer.valueOf(2131755196))});
                FlowLayout flow = new FlowLayout(nameLeadActivity);
                // Each pair gives the preset key sent with the task and the string resource shown
                // on its chip, and chips are added in list order.
                for (kotlin.Pair optionPair : (Iterable<kotlin.Pair>) presets) {
                    String key = (String) optionPair.getFirst();
                    int id = ((Number) optionPair.getSecond()).intValue();
                    String string2 = nameLeadActivity.getString(id);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                    View viewCreateButtonRow = ViewFactory.createButtonRow(nameLeadActivity, string2, false, 2131165303);
                    Context rowContext = viewCreateButtonRow.getContext();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(rowContext, "getContext(...)");
                    // Minimum touch height of 48 dp, converted with the chip's own density; at
                    // density 3.0 this is 144 px.
                    int i4 = (int) (((float) 48) * rowContext.getResources().getDisplayMetrics().density);
                    viewCreateButtonRow.setMinimumHeight(i4);
                    // Argument order matters: code becomes the listener's primary field (read
                    // there as callLogId) and key its secondary field (read as preset).
                    viewCreateButtonRow.setOnClickListener(new PasswordToggleListener(dialog, nameLeadActivity, code, key, 1));
                    // Chips wrap their content; FlowLayout decides where each one is placed.
                    flow.addView(viewCreateButtonRow, new ViewGroup.LayoutParams(-2, -2));
                }
                linearLayout.addView(flow, NameLeadActivity.layoutParams(nameLeadActivity, 18, 0, 0, 6));
                String string3 = nameLeadActivity.getString(2131755060);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
                ActionButton actionButton = new ActionButton(nameLeadActivity, ButtonStyle.TEXT);
                actionButton.setText(string3);
                // The bottom text button gets DialogDismissClickListener kind 1 with the same
                // dialog.
                actionButton.setOnClickListener(new DialogDismissClickListener(dialog, 1));
                linearLayout.addView(actionButton, NameLeadActivity.layoutParams(nameLeadActivity, 14, 0, 0, 6));
                // Full width, content height and gravity 80 (bottom), so the sheet rests on the
                // lower edge over the backdrop.
                content.addView(linearLayout, new FrameLayout.LayoutParams(-1, -2, 80));
                dialog.setContentView(content);
                // getWindow may return null, in which case the dialog is shown without the
                // edge-to-edge window styling.
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setBackgroundDrawable(new ColorDrawable(0));
                    window.setLayout(-1, -1);
                    // Integer.MIN_VALUE is FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, which the status and
                    // navigation bar colors set below need in order to apply.
                    window.addFlags(Integer.MIN_VALUE);
                    // Lets the backdrop draw behind the system bars; spacing for the sheet is then
                    // left to the insets callback set below.
                    androidx.core.view.WindowCompat.setDecorFitsSystemWindows(window, false);
                    window.setStatusBarColor(0);
                    int i5 = Build.VERSION.SDK_INT;
                    // From API 26 the navigation bar is transparent, paired with the light-bar
                    // icon appearance set below; older versions get a solid color and the default
                    // icons.
                    window.setNavigationBarColor(i5 >= 26 ? 0 : -14733733);
                    if (i5 >= 29) {
                        // This method exists only from API 29, so the version check keeps it from
                        // being called on older systems.
                        window.setNavigationBarContrastEnforced(false);
                    }
                    androidx.core.view.WindowInsetsControllerCompat insetsController = new androidx.core.view.WindowInsetsControllerCompat(window, window.getDecorView());
                    insetsController.setAppearanceLightStatusBars(false);
                    insetsController.setAppearanceLightNavigationBars(i5 >= 26);
                }
                // 20 dp in pixels, computed once here and passed to the insets callback together
                // with the sheet.
                final int i6 = (int) (((float) 20) * nameLeadActivity.getResources().getDisplayMetrics().density);
                ViewFactory.setOnApplyInsets(content, new SheetInsetsCallback(linearLayout, i6, nameLeadActivity));
                // Shown only after the content and window are fully configured.
                dialog.show();
                break;
        }
    }
}
