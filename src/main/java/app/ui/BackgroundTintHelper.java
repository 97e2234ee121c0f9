/*
 * Keeps a view's background tint in step with two stored tint sources and applies it again
 * whenever one of them changes. Inflation attributes or a background resource id fill
 * internalTintInfo, the tint looked up for that resource. The support setters fill tintInfo, the
 * tint set by the caller. Each setter ends in applySupportBackgroundTint, which picks one source
 * and tints the view's current background drawable. A tint list or mode registered on the view
 * through ViewTints takes precedence, but it is consulted only while internalTintInfo exists.
 */
package app.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import app.res.Styleable;
import app.support.StyledAttributes;
import app.view.ViewHelper;
import app.view.ViewTints;

import java.util.WeakHashMap;

public final class BackgroundTintHelper
{
    /**
     * Tint looked up from backgroundResId through the resource manager; null when that resource
     * has no tint list or the background was reset.
     */
    public TintInfo internalTintInfo;
    /**
     * Tint set through setSupportBackgroundTintList/Mode; nothing here sets it back to null, so
     * once created it outranks internalTintInfo.
     */
    public TintInfo tintInfo;
    /**
     * Scratch holder reused by every apply call to avoid allocating; its four fields are cleared
     * before each use.
     */
    public TintInfo tmpTintInfo;
    /**
     * -1 means no known background resource; resetBackground restores it.
     */
    public int backgroundResId = -1;
    public final View view;
    public final TintManager tintManager;

    public BackgroundTintHelper(View view) {
        this.view = view;
        this.tintManager = TintManager.get();
    }

    /**
     * Order of preference: the view-level tint (only when internalTintInfo is non-null and
     * ViewTints reports a list or a mode), then tintInfo, then internalTintInfo. Example: with an
     * internal tint present and ViewTints returning only a mode, tmpTintInfo carries that mode and
     * a null list, is applied, and tintInfo is skipped. A view without a background drawable is
     * left untouched.
     */
    public final void applySupportBackgroundTint() {
        Drawable background = this.view.getBackground();
        if (background == null) {
            return;
        }
        if (this.internalTintInfo == null ? false : true) {
            if (this.tmpTintInfo == null) {
                this.tmpTintInfo = new TintInfo();
            }
            final TintInfo tmpTintInfo = this.tmpTintInfo;
            // Cleared so a list or mode from an earlier call cannot leak into this one.
            tmpTintInfo.tintList = null;
            tmpTintInfo.hasTintList = false;
            tmpTintInfo.tintMode = null;
            tmpTintInfo.hasTintMode = false;
            final WeakHashMap viewMap = ViewHelper.VIEW_MAP;
            final ColorStateList list = ViewTints.getBackgroundTint(this.view);
            if (list != null) {
                tmpTintInfo.hasTintList = true;
                tmpTintInfo.tintList = list;
            }
            final PorterDuff.Mode mode = ViewTints.getBackgroundMode(this.view);
            if (mode != null) {
                tmpTintInfo.hasTintMode = true;
                tmpTintInfo.tintMode = mode;
            }
            // When the view reports neither a list nor a mode, control falls through to the stored
            // tints below.
            if (tmpTintInfo.hasTintList || tmpTintInfo.hasTintMode) {
                TintManager.tintDrawable(background, tmpTintInfo, this.view.getDrawableState());
                return;
            }
        }
        if (this.tintInfo != null) {
            TintManager.tintDrawable(background, this.tintInfo, this.view.getDrawableState());
        }
        else if (this.internalTintInfo != null) {
            TintManager.tintDrawable(background, this.internalTintInfo, this.view.getDrawableState());
        }
    }

    /**
     * Reads attributes 0, 1 and 2 of BACKGROUND_ATTRS (background resource, tint list, tint mode),
     * using n as the default style attribute. The styled attributes are recycled in the finally
     * block, so they are released even if a lookup throws.
     */
    public final void getBackgroundManager(final AttributeSet set, final int n) {
        final View view = this.view;
        final Context context = view.getContext();
        final int[] attrs = Styleable.BACKGROUND_ATTRS;
        final StyledAttributes o = StyledAttributes.obtain(context, set, attrs, n, 0);
        final TypedArray array = (TypedArray) o.array;
        final View view2 = this.view;
        ViewHelper.saveAttributes(view2, view2.getContext(), attrs, set, (TypedArray) o.array, n);
        try {
            if (array.hasValue(0)) {
                // A missing resource id gives -1; the id is kept so its tint list can be looked up
                // again later.
                this.backgroundResId = array.getResourceId(0, -1);
                final TintManager manager = this.tintManager;
                final Context context1 = view.getContext();
                final int resId = this.backgroundResId;
                ColorStateList k;
                // Access to the resource manager is synchronized on the TintManager instance, the
                // same lock setBackgroundResource takes.
                synchronized (manager) {
                    k = manager.resourceManager.getTintList(context1, resId);
                }
                if (k != null) {
                    setInternalBackgroundTint(k);
                }
            }
            // The list and mode go to the view through ViewTints, not into tintInfo, so the
            // getters below do not report them.
            if (array.hasValue(1)) {
                ViewTints.setBackgroundTint(view, o.getColorStateList(1));
            }
            if (array.hasValue(2)) {
                ViewTints.setBackgroundMode(view, TintModes.parseMode(array.getInt(2, -1), null));
            }
        }
        finally {
            o.recycle();
        }
    }

    /**
     * Reports only the caller-set tint, never the resource-derived one; null until a setter has
     * run.
     */
    public final ColorStateList getSupportBackgroundTintList() {
        if (this.tintInfo != null) {
            return this.tintInfo.tintList;
        }
        return null;
    }

    public final PorterDuff.Mode getSupportBackgroundTintMode() {
        if (this.tintInfo != null) {
            return this.tintInfo.tintMode;
        }
        return null;
    }

    /**
     * Drops the resource-derived tint. The background is retinted twice: once inside
     * setInternalBackgroundTint and once by the explicit call.
     */
    public final void resetBackground() {
        this.backgroundResId = -1;
        this.setInternalBackgroundTint(null);
        this.applySupportBackgroundTint();
    }

    /**
     * A null tintManager, or a resource without a tint list, clears the internal tint instead of
     * keeping the old one.
     */
    public final void setBackgroundResource(final int backgroundResId) {
        this.backgroundResId = backgroundResId;
        final TintManager tintManager = this.tintManager;
        ColorStateList internalBackgroundTint;
        if (tintManager != null) {
            final Context context = this.view.getContext();
            synchronized (tintManager) {
                internalBackgroundTint = tintManager.resourceManager.getTintList(context, backgroundResId);
            }
        }
        else {
            internalBackgroundTint = null;
        }
        this.setInternalBackgroundTint(internalBackgroundTint);
        this.applySupportBackgroundTint();
    }

    /**
     * A non-null list reuses the existing holder, so only its list fields are overwritten. Null
     * discards the whole holder, which also disables the view-level branch in
     * applySupportBackgroundTint.
     */
    public final void setInternalBackgroundTint(final ColorStateList a) {
        if (a != null) {
            if (!(this.internalTintInfo != null)) {
                this.internalTintInfo = new TintInfo();
            }
            final TintInfo internalTintInfo = this.internalTintInfo;
            internalTintInfo.tintList = a;
            internalTintInfo.hasTintList = true;
        }
        else {
            this.internalTintInfo = null;
        }
        this.applySupportBackgroundTint();
    }

    /**
     * Creates tintInfo on first use. A null list is still stored, with hasTintList set to true.
     */
    public final void setSupportBackgroundTintList(final ColorStateList a) {
        if (!(this.tintInfo != null)) {
            this.tintInfo = new TintInfo();
        }
        final TintInfo tintInfo = this.tintInfo;
        tintInfo.tintList = a;
        tintInfo.hasTintList = true;
        this.applySupportBackgroundTint();
    }

    /**
     * Like the list setter: creates tintInfo if needed and marks the mode as present even when it
     * is null.
     */
    public final void setSupportBackgroundTintMode(final PorterDuff.Mode b) {
        if (!(this.tintInfo != null)) {
            this.tintInfo = new TintInfo();
        }
        final TintInfo tintInfo = this.tintInfo;
        tintInfo.tintMode = b;
        tintInfo.hasTintMode = true;
        this.applySupportBackgroundTint();
    }
}
