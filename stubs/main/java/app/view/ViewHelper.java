// Stand-in for androidx.core's ViewCompat (not served here, renamed app.view.ViewHelper in the app), as
// the unreached app.ui.BackgroundTintHelper uses it: the view map field and saveAttributeDataForStyleable
// (View.saveAttributeDataForStyleable on API 29+).
package app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import java.util.WeakHashMap;

public final class ViewHelper {
    private ViewHelper() {
    }

    public static final WeakHashMap VIEW_MAP = new WeakHashMap();

    public static void saveAttributes(View view, Context context, int[] styleable, AttributeSet attrs, TypedArray t, int defStyleAttr) {
        if (Build.VERSION.SDK_INT >= 29) {
            view.saveAttributeDataForStyleable(context, styleable, attrs, t, defStyleAttr, 0);
        }
    }
}
