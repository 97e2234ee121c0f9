// Stand-in for androidx.core's WindowCompat (not served here): setDecorFitsSystemWindows(window, false)
// lets a window draw behind the system bars, through framework calls.
package androidx.core.view;

import android.os.Build;
import android.view.View;
import android.view.Window;

public final class WindowCompat {
    private WindowCompat() {
    }

    public static void setDecorFitsSystemWindows(Window window, boolean decorFitsSystemWindows) {
        if (Build.VERSION.SDK_INT >= 30) {
            window.setDecorFitsSystemWindows(decorFitsSystemWindows);
        } else {
            View decor = window.getDecorView();
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            int v = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(decorFitsSystemWindows ? v & ~flags : v | flags);
        }
    }
}
