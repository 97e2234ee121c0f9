// Stand-in for androidx.core's WindowInsetsControllerCompat.Impl (not served here, R8-renamed i0.f_2 in
// the app): x = light status bars on/off, w = light navigation bars on/off.
package i0;

public abstract class f_2 {
    public abstract void x(boolean lightStatusBars);

    public abstract void w(boolean lightNavigationBars);
}
