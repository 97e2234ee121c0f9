// Stand-in for AppCompat's DrawableUtils.parseTintMode (not served here, renamed app.ui.TintModes in the
// app): maps the framework's tintMode attribute values to a PorterDuff mode.
package app.ui;

import android.graphics.PorterDuff;

public final class TintModes {
    private TintModes() {
    }

    public static PorterDuff.Mode parseMode(int value, PorterDuff.Mode fallback) {
        switch (value) {
            case 3: return PorterDuff.Mode.SRC_OVER;
            case 5: return PorterDuff.Mode.SRC_IN;
            case 9: return PorterDuff.Mode.SRC_ATOP;
            case 14: return PorterDuff.Mode.MULTIPLY;
            case 15: return PorterDuff.Mode.SCREEN;
            case 16: return PorterDuff.Mode.ADD;
            default: return fallback;
        }
    }
}
