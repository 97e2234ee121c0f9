// Stand-in for AppCompat's TintInfo (not served here, renamed app.ui.TintInfo in the app): the tint
// holder that the unreached app.ui.BackgroundTintHelper fills.
package app.ui;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

public final class TintInfo {
    public ColorStateList tintList;
    public PorterDuff.Mode tintMode;
    public boolean hasTintList;
    public boolean hasTintMode;
}
