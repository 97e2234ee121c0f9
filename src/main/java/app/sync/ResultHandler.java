/*
 * A one-argument callback that receives a result string and posts a UiUpdate to the activity's UI
 * thread. The button and text view are therefore changed on the UI thread, not on the caller's
 * thread. step is passed on as the UiUpdate kind, 0 or 1, and both kinds render the result the
 * same way.
 */
package app.sync;

import android.widget.TextView;

import dev.renvenix.callsync.MainActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ResultHandler extends Lambda implements Function1 {
    public final int step;
    public final TextView resultView;
    public final MainActivity activity;
    public final ActionButton test;

    public ResultHandler(int step, TextView resultView, MainActivity activity, ActionButton test) {
        super(1);
        this.step = step;
        this.activity = activity;
        this.test = test;
        this.resultView = resultView;
    }

    @Override
    public final Object invoke(Object obj) {
        String result;
        switch (this.step) {
            case 0:
                result = (String) obj;
                // A null result throws here, before anything is posted, so the button keeps its
                // loading state.
                Intrinsics.checkNotNullParameter(result, "result");
                this.activity.runOnUiThread(new UiUpdate(this.test, this.activity, this.resultView, result, 0));
                return Unit.INSTANCE;

            default:
                result = (String) obj;
                Intrinsics.checkNotNullParameter(result, "result");
                this.activity.runOnUiThread(new UiUpdate(this.test, this.activity, this.resultView, result, 1));
                return Unit.INSTANCE;
        }
    }
}
