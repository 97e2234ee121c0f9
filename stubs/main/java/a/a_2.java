// Stand-in for androidx.core's EdgeToEdge / ContextCompat helpers (not served here, R8-renamed a.a_2 in
// the app): E lets a window draw behind the system bars, f is checkSelfPermission.
package a;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;

public final class a_2 {
    private a_2() {
    }

    public static void E(Window window) {
        if (Build.VERSION.SDK_INT >= 30) {
            window.setDecorFitsSystemWindows(false);
        } else {
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    public static int f(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
