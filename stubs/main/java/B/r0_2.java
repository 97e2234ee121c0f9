// Stand-in for androidx.core's WindowInsetsControllerCompat.Impl26 (not served here, R8-renamed B.r0_2
// in the app): light status and navigation bars through the decor view's system UI flags.
package B;

import android.view.View;
import android.view.Window;

public class r0_2 extends q0_2 {
    public r0_2(Window window) {
        super(window);
    }

    @Override
    public void w(boolean lightNavigationBars) {
        setFlag(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, lightNavigationBars);
    }
}
