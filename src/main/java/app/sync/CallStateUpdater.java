/*
 * Applies a call-log lookup result to DialerActivity on the UI thread, or schedules another
 * lookup. run drops stale results: the activity must still be alive, have a current lead and still
 * be dialing the same number. An unmatched result with attempt below 8 posts a PollRetryRunnable
 * 400 ms later, which calls queryCallLog with the attempt plus one, so CallLogMatcher and this
 * class form a polling loop. A matched result, or the last attempt, sets the call duration and id
 * and refreshes the label and buttons. For a zero-length matched call it also skips to the next
 * lead and shows a timed undo banner.
 */
package app.sync;

import common.ClickAction;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.renvenix.callsync.DialerActivity;
import kotlin.jvm.internal.Intrinsics;

public final class CallStateUpdater implements Runnable {
    public final DialerActivity activity;
    public final int attempt;
    public final CallLogMatch meta;
    public final String number;

    public CallStateUpdater(DialerActivity activity, String number, CallLogMatch meta, int attempt) {
        this.activity = activity;
        this.number = number;
        this.meta = meta;
        this.attempt = attempt;
    }

    @Override
    public final void run() {
        DialerActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        String number = this.number;
        Intrinsics.checkNotNullParameter(number, "$number");
        CallLogMatch meta = this.meta;
        Intrinsics.checkNotNullParameter(meta, "$meta");
        // Comparing dialNumber with the number this lookup started for drops results from an
        // earlier dial, so a slow lookup cannot overwrite the state of a newer call.
        if (!activity.isFinishing() && !activity.isDestroyed() && activity.currentLead != null && Intrinsics.areEqual(activity.dialNumber, number)) {
            // Until the call shows up in the call log, the lookup is retried (at most 8 times).
            if (meta.matched || this.attempt >= 8) {
                Long duration = null;
                // duration stays null when unmatched; a matched row with no duration becomes 0.
                if (meta.matched) {
                    duration = Long.valueOf(meta.durationSec != null ? meta.durationSec.longValue() : 0L);
                }
                activity.callDuration = duration;
                // For example, a log row id "42" becomes callId "android-42"; an unmatched result
                // or a missing id sets it to null.
                activity.callId = meta.matched && meta.callLogId != null ? "android-" + meta.callLogId : null;
                TextView label = activity.actionLabel;
                if (label != null) {
                    // A matched call shows its formatted duration as styled text with weight 700;
                    // otherwise the label shows a fixed string resource.
                    label.setText(meta.matched ? ViewFactory.styledText(activity, activity.formatDuration(activity.callDuration != null ? activity.callDuration.longValue() : 0), 700) : activity.getString(2131755160));
                }
                if (!activity.outcomeSaved && meta.matched) {
                    Long storedDuration = activity.callDuration;
                    // Only a matched call longer than 20 seconds preselects an outcome and clears
                    // callEnded, and only while no outcome has been saved. A 21-second call
                    // qualifies; a 20-second one does not.
                    if ((storedDuration == null ? 0 : storedDuration.longValue()) > 20) {
                        activity.selectedOutcome = true;
                        activity.callEnded = false;
                    }
                }
                // Runs after the duration and outcome flags are set, so the buttons reflect them.
                activity.updateButtons();
                if (meta.matched) {
                    Long lastDuration = activity.callDuration;
                    // A connected call with zero duration offers an undo for skipping to the next lead.
                    if (lastDuration != null && lastDuration.longValue() == 0 && !activity.outcomeSaved && !activity.undoShown) {
                        // selectedOutcome is cleared first; if captureState returns null nothing
                        // more happens and no undo is offered.
                        activity.selectedOutcome = false;
                        PendingUndo captureState = activity.captureState();
                        if (captureState != null) {
                            // The captured state is stored before skipping, so the undo can
                            // restore the lead that skipToNextLead moves away from.
                            activity.undoState = captureState;
                            activity.previousLead = captureState.lead;
                            activity.skipToNextLead(activity.previousLead);
                            ViewGroup host = activity.undoHost;
                            if (host == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("undoHost");
                                throw null;
                            }
                            // Clearing the host first means a repeat replaces the banner instead
                            // of stacking a second row.
                            host.removeAllViews();
                            LinearLayout row = new LinearLayout(activity);
                            // Orientation 0 is horizontal and gravity 16 centers the children
                            // vertically.
                            row.setOrientation(0);
                            row.setGravity(16);
                            Context context = row.getContext();
                            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                            row.setBackground(ViewFactory.createRoundedDrawable(context, -14733733, null, 0, 12));
                            Context context2 = row.getContext();
                            Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
                            // Padding is 16 dp at the start and 4 dp on the other three sides.
                            int startPadding = ViewFactory.dpToPixels(context2, 16);
                            row.setPaddingRelative(startPadding, ViewFactory.dpToPixels(row.getContext(), 4), ViewFactory.dpToPixels(row.getContext(), 4), ViewFactory.dpToPixels(row.getContext(), 4));
                            String text = activity.getString(2131755154);
                            Intrinsics.checkNotNullExpressionValue(text, "getString(...)");
                            // A width of 0 with weight 1 lets the message take all the space left
                            // beside the dismiss control.
                            row.addView(ViewFactory.createTextView(activity, text, 14.0f, 600, -1), new LinearLayout.LayoutParams(0, -2, 1.0f));
                            String text2 = activity.getString(2131755190);
                            Intrinsics.checkNotNullExpressionValue(text2, "getString(...)");
                            TextView dismiss = ViewFactory.createTextView(activity, text2, 15.0f, 800, -3745482);
                            dismiss.setGravity(17);
                            Context context3 = dismiss.getContext();
                            Intrinsics.checkNotNullExpressionValue(context3, "getContext(...)");
                            // The 72 by 48 dp minimum keeps the tap target large even when the
                            // label is short.
                            dismiss.setMinWidth(ViewFactory.dpToPixels(context3, 72));
                            Context context4 = dismiss.getContext();
                            Intrinsics.checkNotNullExpressionValue(context4, "getContext(...)");
                            dismiss.setMinHeight(ViewFactory.dpToPixels(context4, 48));
                            dismiss.setClickable(true);
                            dismiss.setFocusable(true);
                            dismiss.setOnClickListener(new ClickAction(activity, 1));
                            row.addView(dismiss);
                            ViewGroup host2 = activity.undoHost;
                            if (host2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("undoHost");
                                throw null;
                            }
                            host2.addView(row, DialerActivity.makeLayoutParams(activity, 8, 0, 16, 16, 2));
                            ViewGroup host3 = activity.undoHost;
                            if (host3 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("undoHost");
                                throw null;
                            }
                            // 0 is View.VISIBLE; the banner's message is then announced for screen
                            // readers.
                            host3.setVisibility(0);
                            ViewGroup host4 = activity.undoHost;
                            if (host4 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("undoHost");
                                throw null;
                            }
                            host4.announceForAccessibility(activity.getString(2131755154));
                            View view = activity.rootLayout;
                            if (view == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("root");
                                throw null;
                            }
                            // Removing any pending hide before posting it again restarts the
                            // 5-second timer, so an earlier banner's timer cannot hide this one
                            // early.
                            view.removeCallbacks(activity.hideUndoRunnable);
                            View view2 = activity.rootLayout;
                            if (view2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("root");
                                throw null;
                            }
                            view2.postDelayed(activity.hideUndoRunnable, 5000);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            // Reached only when the result is unmatched and attempt is still below 8.
            View view3 = activity.rootLayout;
            if (view3 != null) {
                // The next lookup starts 400 ms later through PollRetryRunnable; root must be
                // initialized, or this throws.
                view3.postDelayed(new PollRetryRunnable(activity, this.attempt), 400);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("root");
                throw null;
            }
        }
    }
}
