// Stand-in for AppCompat's R.styleable.ViewBackgroundHelper (not served here, renamed
// app.res.Styleable.BACKGROUND_ATTRS in the app): background, backgroundTint, backgroundTintMode, in
// the order the unreached app.ui.BackgroundTintHelper reads them (framework attributes).
package app.res;

public final class Styleable {
    private Styleable() {
    }

    public static final int[] BACKGROUND_ATTRS = {
            android.R.attr.background, android.R.attr.backgroundTint, android.R.attr.backgroundTintMode};
}
