// Stand-in for androidx.core's WindowInsetsControllerCompat.Impl23 (not served here, R8-renamed B.q0_2
// in the app): light status bar through the decor view's system UI flags; no light navigation bar
// flag exists before API 26.
package B;

import android.view.View;
import android.view.Window;

public class q0_2 extends i0.f_2 {
    protected final Window window;

    public q0_2(Window window) {
        this.window = window;
    }

    protected final void setFlag(int flag, boolean on) {
        View decor = window.getDecorView();
        int v = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(on ? v | flag : v & ~flag);
    }

    @Override
    public void x(boolean lightStatusBars) {
        setFlag(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, lightStatusBars);
    }

    @Override
    public void w(boolean lightNavigationBars) {
    }
}
