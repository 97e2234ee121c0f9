// Stand-in for androidx.core's WindowInsetsControllerCompat (not served here): light status and
// navigation bars through the window's WindowInsetsController (API 30+) or the decor view's system UI
// flags (no light navigation bar flag exists before API 26).
package androidx.core.view;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

public final class WindowInsetsControllerCompat {
    private final Window window;
    private final View view;

    public WindowInsetsControllerCompat(Window window, View view) {
        this.window = window;
        this.view = view;
    }

    public void setAppearanceLightStatusBars(boolean isLight) {
        set(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, isLight);
    }

    public void setAppearanceLightNavigationBars(boolean isLight) {
        if (Build.VERSION.SDK_INT >= 26) {
            set(WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS, View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, isLight);
        }
    }

    private void set(int appearance, int flag, boolean on) {
        if (Build.VERSION.SDK_INT >= 30) {
            WindowInsetsController c = window.getInsetsController();
            if (c != null) {
                c.setSystemBarsAppearance(on ? appearance : 0, appearance);
            }
        } else {
            int v = view.getSystemUiVisibility();
            view.setSystemUiVisibility(on ? v | flag : v & ~flag);
        }
    }
}
