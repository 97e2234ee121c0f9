// Stand-in for AppCompat's AppCompatDrawableManager and its ResourceManagerInternal (not served here,
// renamed app.ui.TintManager in the app), as the unreached app.ui.BackgroundTintHelper uses them: no
// resource carries a built-in tint here, and tintDrawable applies a TintInfo with framework calls.
package app.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

public final class TintManager {
    private static final TintManager INSTANCE = new TintManager();

    public final ResourceManager resourceManager = new ResourceManager();

    private TintManager() {
    }

    public static TintManager get() {
        return INSTANCE;
    }

    public static void tintDrawable(Drawable drawable, TintInfo tint, int[] state) {
        Drawable d = drawable.mutate();
        d.setTintList(tint.hasTintList ? tint.tintList : null);
        if (tint.hasTintMode) {
            d.setTintMode(tint.tintMode);
        }
        d.setState(state);
    }

    public static final class ResourceManager {
        public ColorStateList getTintList(Context context, int resId) {
            return null;
        }
    }
}
