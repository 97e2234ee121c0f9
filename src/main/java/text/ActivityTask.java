/*
 * A Kotlin one-argument callback that receives the checklist's test-sync summary. It posts the UI
 * changes to the main thread and returns Unit at once, so it can be invoked from any thread.
 */
package text;

import dev.renvenix.callsync.BatteryChecklistActivity;
import dev.renvenix.callsync.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** The checklist's test-sync callback: shows the summary and re-reads the steps on the UI thread. */
public final class ActivityTask extends Lambda implements Function1 {
    public final int kind;
    public final BatteryChecklistActivity activity;

    public ActivityTask(int kind, BatteryChecklistActivity activity) {
        super(1);
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object result) {
        activity.runOnUiThread(() -> {
            activity.testButton.setLoading(false);
            activity.testButton.setText(activity.getString(R.string.step3_btn));
            activity.testResult.setVisibility(android.view.View.VISIBLE);
            // The argument is cast, so the caller must pass a String.
            activity.testResult.setText((String) result);
            // Runs last so the re-read steps reflect the sync just made, for example "Last sync:
            // just now".
            activity.refreshStatus();
        });
        return Unit.INSTANCE;
    }
}
