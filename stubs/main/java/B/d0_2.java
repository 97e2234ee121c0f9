// Stand-in for androidx.core's WindowCompat navigation-bar contrast call (not served here, R8-renamed
// B.d0_2 in the app): turns off the system's contrast scrim behind a transparent navigation bar.
package B;

import android.os.Build;
import android.view.Window;

public final class d0_2 {
    private d0_2() {
    }

    public static void q(Window window) {
        if (Build.VERSION.SDK_INT >= 29) {
            window.setNavigationBarContrastEnforced(false);
        }
    }
}
