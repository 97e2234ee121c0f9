package app.sync;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;

/**
 * A button drawn in a ButtonStyle. While loading it is disabled and
 * its label gets a "…" suffix; setLoading(false) removes the suffix again and re-enables it.
 */
public class ActionButton extends Button {
    private boolean loading;
    /** The text shown with the suffix, or null when setLoading(true) added none. */
    private CharSequence loadingText;

    public ActionButton(Context context, ButtonStyle style) {
        super(context);
        Palette palette = ViewFactory.getThemeColors(context);
        int fill = Color.TRANSPARENT;
        Integer stroke = null;
        int textColor;
        switch (style) {
            case PRIMARY:
                fill = palette.navy;
                textColor = Color.WHITE;
                break;
            case SECONDARY:
                fill = palette.surface;
                stroke = palette.navy;
                textColor = palette.navy;
                break;
            case DANGER_TEXT:
                textColor = palette.red;
                break;
            default: // TEXT
                textColor = palette.navy;
                break;
        }
        setAllCaps(false);
        setStateListAnimator(null);
        setGravity(Gravity.CENTER);
        setTextSize(15.0f);
        ViewFactory.applyTypeface(this, 700);
        setTextColor(textColor);
        setMinHeight(ViewFactory.dpToPixels(context, 48));
        setMinimumHeight(ViewFactory.dpToPixels(context, 48));
        int padH = ViewFactory.dpToPixels(context, 16);
        int padV = ViewFactory.dpToPixels(context, 12);
        setPaddingRelative(padH, padV, padH, padV);
        setBackground(ViewFactory.createRippleBackgroundWithDefaults(context, fill, stroke, 12, 16));
    }

    /** Disabled buttons are drawn at half opacity. */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1.0f : 0.5f);
    }

    public void setLoading(boolean loading) {
        if (loading && !this.loading) {
            CharSequence text = getText();
            String plain = text == null ? "" : text.toString();
            if (!plain.endsWith("…") && !plain.endsWith("...")) {
                loadingText = plain + "…";
                setText(loadingText);
            }
        } else if (!loading && this.loading) {
            // Only a label still showing the added suffix is restored.
            if (loadingText != null && TextUtils.equals(getText(), loadingText)) {
                setText(loadingText.subSequence(0, loadingText.length() - 1));
            }
            loadingText = null;
        }
        this.loading = loading;
        setEnabled(!loading);
    }
}
