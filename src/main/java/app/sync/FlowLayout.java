/*
 * Measures and then places children in wrapping rows. onMeasure and onLayout walk the children
 * with the same wrap test and both skip GONE views, so the measured height matches the rows
 * actually laid out.
 */
package app.sync;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps children onto multiple rows at the container width, placing each child
 * at its measured width; rows are mirrored in right-to-left layouts.
 */
public final class FlowLayout extends ViewGroup {

    public final int spacingDp = 10;

    public FlowLayout(Context ctx) {
        super(ctx);
    }

    public final int spacingPx() {
        // Converts dp to pixels and truncates: at density 2.75, 10 dp is 27.5, which becomes 27.
        return (int) (spacingDp * getContext().getResources().getDisplayMetrics().density);
    }

    @Override
    public final void onMeasure(int widthSpec, int heightSpec) {
        int max = MeasureSpec.getSize(widthSpec) - getPaddingLeft() - getPaddingRight();
        int rowW = 0, rowH = 0, totalH = 0;
        final int n = getChildCount();
        for (int i = 0; i < n; i++) {
            View c = getChildAt(i);
            if (c.getVisibility() == GONE) continue;
            measureChild(c, MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST), heightSpec);
            // The rowW > 0 test lets a child wider than the row sit alone on a row instead of
            // leaving an empty one. With max 300 and spacing 10, widths 120, 120 and 120 give rowW
            // 130, then 260, and the third wraps because 260 + 120 > 300.
            if (rowW > 0 && rowW + c.getMeasuredWidth() > max) {
                totalH += rowH + spacingPx();
                rowW = 0;
                rowH = 0;
            }
            rowW += c.getMeasuredWidth() + spacingPx();
            rowH = Math.max(rowH, c.getMeasuredHeight());
        }
        // The height includes the still-open last row. With no visible children it is the padding
        // alone.
        setMeasuredDimension(
            MeasureSpec.getSize(widthSpec),
            getPaddingTop() + totalH + rowH + getPaddingBottom());
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        int max = (r - l) - getPaddingLeft() - getPaddingRight();
        int x = 0, y = getPaddingTop(), rowH = 0;
        final boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        final int n = getChildCount();
        for (int i = 0; i < n; i++) {
            View c = getChildAt(i);
            if (c.getVisibility() == GONE) continue;
            if (x > 0 && x + c.getMeasuredWidth() > max) {
                y += rowH + spacingPx();
                x = 0;
                rowH = 0;
            }
            // Right-to-left mirrors x from the right edge: with width 400, no padding, x 0 and a
            // 120 px child, left is 280.
            int left = rtl ? ((r - l) - getPaddingRight() - x - c.getMeasuredWidth()) : (getPaddingLeft() + x);
            c.layout(left, y, left + c.getMeasuredWidth(), y + c.getMeasuredHeight());
            x += c.getMeasuredWidth() + spacingPx();
            rowH = Math.max(rowH, c.getMeasuredHeight());
        }
    }
}
