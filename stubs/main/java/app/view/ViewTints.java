// Stand-in for androidx.core's ViewCompat background-tint calls (not served here, renamed
// app.view.ViewTints in the app), as the unreached app.ui.BackgroundTintHelper uses them: the framework
// View calls.
package app.view;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.view.View;

public final class ViewTints {
    private ViewTints() {
    }

    public static ColorStateList getBackgroundTint(View view) {
        return view.getBackgroundTintList();
    }

    public static PorterDuff.Mode getBackgroundMode(View view) {
        return view.getBackgroundTintMode();
    }

    public static void setBackgroundTint(View view, ColorStateList list) {
        view.setBackgroundTintList(list);
    }

    public static void setBackgroundMode(View view, PorterDuff.Mode mode) {
        view.setBackgroundTintMode(mode);
    }
}
