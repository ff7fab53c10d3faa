/*
 * Builds and updates the background of a MaterialButton. rebuildBackground assembles a
 * RippleDrawable whose content is an InsetDrawable around a two-layer LayerDrawable, with a
 * surface-stroke drawable at index 0 and a drawable tinted with backgroundTint at index 1, and
 * whose mask is a white drawable. The other methods find those layers again by index through
 * rippleDrawable. The styling fields must be set before rebuildBackground, because the insets and
 * tints are baked into the new drawables, while updateTintColors and setShapeAppearance change the
 * existing layers in place.
 */
package app.button;

import com.google.android.material.ripple.RippleUtils;
import app.ui.InputContentUtils;
import graphics.icon.DrawableCompatHelper;
import reflection.MathUtils;
import app.shape.ShadowDrawable;
import app.fab.shape.ShadowListener;
import app.shape.ShadowShape;
import app.shape.ShapeAppearanceState;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonInternals;

import java.util.WeakHashMap;

public final class MaterialButtonHelper {
    public ColorStateList backgroundTint;
    public int elevation;
    public ShadowListener baseDrawable;
    public final MaterialButton button;
    public int insetBottom;
    public int insetLeft;
    public int insetRight;
    public int insetTop;
    public boolean useThemeColor = false;
    public boolean backgroundReady = false;
    public boolean initialized = false;
    public boolean supported = true;
    public ColorStateList rippleColor;
    /**
     * Null until rebuildBackground runs; while it is null, both layer getters return null and the
     * update methods change nothing.
     */
    public RippleDrawable rippleDrawable;
    public int rippleAlpha;
    public ShadowShape shapeAppearance;
    public ColorStateList strokeColor;
    public int strokeWidth;
    public boolean toggleable;
    public PorterDuff.Mode tintMode;

    public MaterialButtonHelper(MaterialButton button, ShadowShape shapeAppearance) {
        this.button = button;
        this.shapeAppearance = shapeAppearance;
    }

    public final void rebuildBackground() {
        // Becomes index 1 of the layer stack, tinted with backgroundTint and tintMode and drawn
        // with strokeWidth and strokeColor.
        ShadowListener strokeDrawable = new ShadowListener(this.shapeAppearance);
        MaterialButton materialButton = this.button;
        strokeDrawable.initialize(materialButton.getContext());
        DrawableCompatHelper.setTintList(strokeDrawable, this.backgroundTint);
        PorterDuff.Mode mode = this.tintMode;
        if (mode != null) {
            DrawableCompatHelper.setTintMode(strokeDrawable, mode);
        }
        float width = this.strokeWidth;
        ColorStateList colorStateList = this.strokeColor;
        strokeDrawable.state.strokeWidth = width;
        strokeDrawable.invalidateSelf();
        ShapeAppearanceState shapeAppearanceState = strokeDrawable.state;
        // The comparison is by reference, so onStateChange re-resolves colors against the current
        // drawable state only when a different ColorStateList object is assigned.
        if (shapeAppearanceState.tintList != colorStateList) {
            shapeAppearanceState.tintList = colorStateList;
            strokeDrawable.onStateChange(strokeDrawable.getState());
        }
        // Becomes index 0, drawn underneath; tint 0 makes its fill transparent, and its stroke has
        // the same width in the resolved surface color when useThemeColor is set, otherwise in
        // color 0, which is transparent.
        ShadowListener internalDrawable = new ShadowListener(this.shapeAppearance);
        internalDrawable.setTint(0);
        float internalWidth = this.strokeWidth;
        int surfaceColor = this.useThemeColor ? MathUtils.resolveColor(materialButton, 2130968875) : 0;
        internalDrawable.state.strokeWidth = internalWidth;
        internalDrawable.invalidateSelf();
        ColorStateList valueOf = ColorStateList.valueOf(surfaceColor);
        ShapeAppearanceState shapeAppearanceState2 = internalDrawable.state;
        if (shapeAppearanceState2.tintList != valueOf) {
            shapeAppearanceState2.tintList = valueOf;
            internalDrawable.onStateChange(internalDrawable.getState());
        }
        ShadowListener shadowListener = new ShadowListener(this.shapeAppearance);
        // Kept as the ripple mask; tint -1 is opaque white, so the ripple covers the whole shape.
        this.baseDrawable = shadowListener;
        DrawableCompatHelper.setTint(shadowListener, -1);
        ColorStateList sanitizeRippleColor = RippleUtils.sanitizeRippleDrawableColor(this.rippleColor);
        // The insets are fixed here, so later inset changes show only after another rebuild.
        RippleDrawable rippleDrawable = new RippleDrawable(sanitizeRippleColor, new InsetDrawable(new LayerDrawable(new Drawable[]{internalDrawable, strokeDrawable}), this.insetLeft, this.insetTop, this.insetRight, this.insetBottom), this.baseDrawable);
        this.rippleDrawable = rippleDrawable;
        MaterialButtonInternals.setInternalBackground(materialButton, rippleDrawable);
        ShadowListener materialDrawable = getMaterialDrawable(false);
        if (materialDrawable != null) {
            // The index 1 layer gets rippleAlpha through applyAlpha and the button's current
            // drawable state, so its colors match that state at once.
            materialDrawable.applyAlpha(this.rippleAlpha);
            materialDrawable.setState(materialButton.getDrawableState());
        }
    }

    public final void updateTintColors() {
        // Repeats the stroke settings of rebuildBackground on the existing layers without
        // recreating them; if the index 1 layer is missing, the index 0 layer is not updated
        // either.
        ShadowListener materialDrawable = getMaterialDrawable(false);
        ShadowListener materialDrawable2 = getMaterialDrawable(true);
        if (materialDrawable != null) {
            float width = this.strokeWidth;
            ColorStateList colorStateList = this.strokeColor;
            materialDrawable.state.strokeWidth = width;
            materialDrawable.invalidateSelf();
            ShapeAppearanceState shapeAppearanceState = materialDrawable.state;
            if (shapeAppearanceState.tintList != colorStateList) {
                shapeAppearanceState.tintList = colorStateList;
                materialDrawable.onStateChange(materialDrawable.getState());
            }
            if (materialDrawable2 != null) {
                float internalWidth = this.strokeWidth;
                int surfaceColor = this.useThemeColor ? MathUtils.resolveColor(this.button, 2130968875) : 0;
                materialDrawable2.state.strokeWidth = internalWidth;
                materialDrawable2.invalidateSelf();
                ColorStateList valueOf = ColorStateList.valueOf(surfaceColor);
                ShapeAppearanceState shapeAppearanceState2 = materialDrawable2.state;
                if (shapeAppearanceState2.tintList != valueOf) {
                    shapeAppearanceState2.tintList = valueOf;
                    materialDrawable2.onStateChange(materialDrawable2.getState());
                }
            }
        }
    }

    /**
     * Walks ripple layer 0 to the InsetDrawable and its wrapped LayerDrawable, then takes index 0
     * when the argument is true and index 1 when it is false; for example, false after
     * rebuildBackground yields the backgroundTint drawable.
     */
    public final ShadowListener getMaterialDrawable(boolean forceShapeDrawable) {
        RippleDrawable rippleDrawable = this.rippleDrawable;
        if (rippleDrawable == null || rippleDrawable.getNumberOfLayers() <= 0) {
            return null;
        }
        return (ShadowListener) ((LayerDrawable) ((InsetDrawable) this.rippleDrawable.getDrawable(0)).getDrawable()).getDrawable(forceShapeDrawable ? 0 : 1);
    }

    public final ShadowDrawable getShapeDrawable() {
        RippleDrawable rippleDrawable = this.rippleDrawable;
        // rebuildBackground leaves two layers, content and mask, so index 1, the mask, is
        // returned; if a third layer exists, it is returned instead.
        if (rippleDrawable == null || rippleDrawable.getNumberOfLayers() <= 1) {
            return null;
        }
        if (this.rippleDrawable.getNumberOfLayers() > 2) {
            return (ShadowDrawable) this.rippleDrawable.getDrawable(2);
        }
        return (ShadowDrawable) this.rippleDrawable.getDrawable(1);
    }

    public final void setShapeAppearance(ShadowShape shapeAppearance2) {
        // Stored first so that a later rebuildBackground uses the new model, then pushed to each
        // layer that already exists.
        this.shapeAppearance = shapeAppearance2;
        if (getMaterialDrawable(false) != null) {
            getMaterialDrawable(false).setShapeAppearanceModel(shapeAppearance2);
        }
        if (getMaterialDrawable(true) != null) {
            getMaterialDrawable(true).setShapeAppearanceModel(shapeAppearance2);
        }
        if (getShapeDrawable() != null) {
            getShapeDrawable().setShapeAppearanceModel(shapeAppearance2);
        }
    }

    /**
     * The arguments become insetTop and insetBottom, and vertical padding moves by the change in
     * inset, which keeps the gap between the content and the inset background edge; for example,
     * padding top 20, old insetTop 6 and new 10 give 20 + 10 - 6 = 24.
     */
    public final void updatePadding(int paddingTop, int paddingBottom) {
        WeakHashMap weakHashMap = InputContentUtils.viewMap;
        MaterialButton materialButton = this.button;
        int paddingStart = materialButton.getPaddingStart();
        int paddingTop2 = materialButton.getPaddingTop();
        int paddingEnd = materialButton.getPaddingEnd();
        int paddingBottom2 = materialButton.getPaddingBottom();
        int oldInsetTop = this.insetTop;
        int oldInsetBottom = this.insetBottom;
        this.insetBottom = paddingBottom;
        this.insetTop = paddingTop;
        // The background is rebuilt only while backgroundReady is false; otherwise the new insets
        // are stored but the existing InsetDrawable keeps the old ones.
        if (!this.backgroundReady) {
            rebuildBackground();
        }
        materialButton.setPaddingRelative(paddingStart, (paddingTop2 + paddingTop) - oldInsetTop, paddingEnd, (paddingBottom2 + paddingBottom) - oldInsetBottom);
    }
}
