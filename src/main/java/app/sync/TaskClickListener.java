/*
 * Opens a RemindTask through ApiError.openTask when its view is clicked. Both branches of the
 * selector switch make the same call, so the selector does not change the outcome.
 */
package app.sync;

import android.view.View;

import dev.renvenix.callsync.MainActivity;

public final class TaskClickListener implements View.OnClickListener {
    public final int selector;
    public final MainActivity activity;
    public final RemindTask task;

    public TaskClickListener(MainActivity activity, RemindTask task, int selector) {
        this.selector = selector;
        this.activity = activity;
        this.task = task;
    }

    @Override
    public final void onClick(View view) {
        switch (this.selector) {
            case 0: {
                ApiError.openTask(this.activity, this.task);
                return;
            }
            default: {
                ApiError.openTask(this.activity, this.task);
            }
        }
    }
}
