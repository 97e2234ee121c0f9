/*
 * Starts a background sync from a button click. The button switches to a loading state with the
 * syncing label, then a ContextTask runs on a new thread with the application context and a
 * ResultHandler that holds the button and the result TextView. The selector is passed on to
 * ResultHandler as 0, or as 1 for any other value, and that is the only difference between the
 * branches.
 */
package app.sync;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.flow.subscribe.ContextTask;
import dev.renvenix.callsync.MainActivity;
import dev.renvenix.callsync.R;

public final class TestClickListener implements View.OnClickListener {
    public final int selector;
    public final ActionButton test;
    public final MainActivity activity;
    public final TextView testResult;

    public TestClickListener(int selector, TextView textView, MainActivity activity, ActionButton actionButton) {
        this.selector = selector;
        this.test = actionButton;
        this.activity = activity;
        this.testResult = textView;
    }

    @Override
    public final void onClick(View view) {
        switch (this.selector) {
            case 0: {
                // The loading state and label are set on the UI thread before the thread starts,
                // so the button shows progress at once.
                this.test.setLoading(true);
                String string = this.activity.getString(R.string.syncing);
                this.test.setText(string);
                ResultHandler handler = new ResultHandler(0, this.testResult, this.activity, this.test);
                Context applicationContext = this.activity.getApplicationContext();
                // With start true and isDaemon false the named thread starts immediately as a
                // non-daemon thread. Priority -1 leaves the default priority.
                kotlin.concurrent.ThreadsKt.thread(true, false, null, "acme-sync", -1, new ContextTask(handler, 3, applicationContext));
                return;
            }
            default: {
                this.test.setLoading(true);
                String string2 = this.activity.getString(R.string.syncing);
                this.test.setText(string2);
                ResultHandler handler2 = new ResultHandler(1, this.testResult, this.activity, this.test);
                Context applicationContext2 = this.activity.getApplicationContext();
                kotlin.concurrent.ThreadsKt.thread(true, false, null, "acme-sync", -1, new ContextTask(handler2, 3, applicationContext2));
            }
        }
    }
}
