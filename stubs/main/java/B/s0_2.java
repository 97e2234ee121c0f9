// Stand-in for androidx.core's WindowInsetsControllerCompat.Impl30 (not served here, R8-renamed B.s0_2
// in the app): light status and navigation bars through the window's WindowInsetsController (API 30+).
package B;

import android.view.Window;
import android.view.WindowInsetsController;

public class s0_2 extends i0.f_2 {
    private final Window window;

    public s0_2(Window window) {
        this.window = window;
    }

    private void set(int appearance, boolean on) {
        WindowInsetsController c = window.getInsetsController();
        if (c != null) {
            c.setSystemBarsAppearance(on ? appearance : 0, appearance);
        }
    }

    @Override
    public void x(boolean lightStatusBars) {
        set(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, lightStatusBars);
    }

    @Override
    public void w(boolean lightNavigationBars) {
        set(WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS, lightNavigationBars);
    }
}
