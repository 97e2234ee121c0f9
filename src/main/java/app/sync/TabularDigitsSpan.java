/*
 * Text span that sets a given typeface, a font-variation string and the tabular-figures font
 * feature on the paint when measuring and when drawing, so digits take equal widths.
 */
package app.sync;

import android.graphics.Typeface;
import android.os.Build;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import kotlin.jvm.internal.Intrinsics;

public final class TabularDigitsSpan extends MetricAffectingSpan {
    public final Typeface typeface;
    public final String variant;

    public TabularDigitsSpan(Typeface base, String variant) {
        this.typeface = base;
        this.variant = variant;
    }

    @Override
    public final void updateDrawState(TextPaint tp) {
        Intrinsics.checkNotNullParameter(tp, "tp");
        // Drawing and measuring share one apply step, so the measured width matches the drawn
        // width.
        apply(tp);
    }

    @Override
    public final void updateMeasureState(TextPaint textPaint) {
        Intrinsics.checkNotNullParameter(textPaint, "tp");
        apply(textPaint);
    }

    private void apply(TextPaint textPaint) {
        textPaint.setTypeface(typeface);
        // Font variation settings need API 26; older devices get only the typeface and the tabular
        // feature.
        if (Build.VERSION.SDK_INT >= 26) {
            textPaint.setFontVariationSettings(variant);
        }
        // This sets the paint's whole feature string, replacing any features already on it rather
        // than adding to them.
        textPaint.setFontFeatureSettings("tnum");
    }
}
