/*
 * A Runnable whose four untyped slots are interpreted according to kind. Kinds 0 and 1 update the
 * UI after a test result: they stop the button's loading state, reset its label, show the result
 * view and fill it with a formatted, styled message. Any other kind treats the slots as a
 * scheduler list, a work generational id, a WorkManager Configuration and a WorkDatabase. It then
 * cancels that work in every scheduler and schedules the list again.
 */
package app.sync;

import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.impl.Scheduler;
import androidx.work.impl.Schedulers;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.model.WorkGenerationalId;

import dev.renvenix.callsync.MainActivity;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class UiUpdate implements Runnable {
    public final int kind;
    public final Object test;
    public final Object activity;
    public final Object resultView;
    public final Object result;

    /**
     * The meaning of each slot depends on kind. For kinds 0 and 1 the slots are the ActionButton,
     * MainActivity, TextView and result String. Otherwise they are the scheduler list,
     * WorkGenerationalId, Configuration and WorkDatabase. A slot of the wrong type causes a
     * ClassCastException in run.
     */
    public UiUpdate(Object obj, Object obj2, Object obj3, Object obj4, int i) {
        this.kind = i;
        this.test = obj;
        this.activity = obj2;
        this.resultView = obj3;
        this.result = obj4;
    }

    @Override
    public final void run() {
        List worksList;
        ActionButton testbutton;
        switch (this.kind) {
            case 0: {
                testbutton = (ActionButton) this.test;
                Intrinsics.checkNotNullParameter(testbutton, "$test");
                MainActivity activity = (MainActivity) this.activity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                TextView resultView = (TextView) this.resultView;
                Intrinsics.checkNotNullParameter(resultView, "$testResult");
                String result = (String) this.result;
                Intrinsics.checkNotNullParameter(result, "$result");
                // The button stops loading and gets its label back before the result is checked,
                // so it recovers even when the result is blank.
                testbutton.setLoading(false);
                String string = activity.getString(2131755210);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                testbutton.setText(string);
                resultView.setVisibility(0);
                // A blank result, such as "" or whitespace only, is replaced by a fallback string
                // resource before formatting.
                if (StringsKt.isBlank(result)) {
                    result = activity.getString(2131755207);
                    Intrinsics.checkNotNullExpressionValue(result, "getString(...)");
                }
                // The result becomes the only argument of a format string resource. The formatted
                // text is passed through styledText with 400 before it is set on the view.
                String string2 = activity.getString(2131755258, new Object[]{result});
                Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                resultView.setText(ViewFactory.styledText(activity, string2, 400));
                return;
            }

            // Kind 1 repeats kind 0 step for step, so ResultHandler's two steps render the result
            // identically.
            case 1: {
                testbutton = (ActionButton) this.test;
                Intrinsics.checkNotNullParameter(testbutton, "$test");
                MainActivity activity2 = (MainActivity) this.activity;
                Intrinsics.checkNotNullParameter(activity2, "this$0");
                TextView resultView2 = (TextView) this.resultView;
                Intrinsics.checkNotNullParameter(resultView2, "$testResult");
                String result2 = (String) this.result;
                Intrinsics.checkNotNullParameter(result2, "$result");
                testbutton.setLoading(false);
                String string4 = activity2.getString(2131755210);
                Intrinsics.checkNotNullExpressionValue(string4, "getString(...)");
                testbutton.setText(string4);
                resultView2.setVisibility(0);
                if (StringsKt.isBlank(result2)) {
                    result2 = activity2.getString(2131755207);
                    Intrinsics.checkNotNullExpressionValue(result2, "getString(...)");
                }
                String string3 = activity2.getString(2131755258, new Object[]{result2});
                Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
                resultView2.setText(ViewFactory.styledText(activity2, string3, 400));
                return;
            }

            default: {
                worksList = (List) this.test;
                // Every scheduler in the list cancels the work spec id before Schedulers.schedule
                // receives the same list, configuration and database. Swapping the two steps would
                // schedule before cancelling.
                for (Scheduler scheduler : (List<Scheduler>) worksList) {
                    scheduler.cancel(((WorkGenerationalId) this.activity).getWorkSpecId());
                }
                Schedulers.schedule((Configuration) this.resultView, (WorkDatabase) this.result, worksList);
                return;
            }
        }
    }
}
