// Stand-in for AppCompat's SwitchCompat (not served here, R8-renamed app.ui.U0 in the app): the
// framework Switch.
package app.ui;

import android.content.Context;

public class U0 extends android.widget.Switch {
    public U0(Context context) {
        super(context);
    }
}
