/*
 * Pairs a status container layout with a label view so both are passed around together.
 */
package app.sync;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class StatusViews {
    public final LinearLayout container;
    public final TextView label;

    public StatusViews(LinearLayout container, TextView label) {
        this.container = container;
        this.label = label;
    }
}
