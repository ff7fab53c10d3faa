/*
 * Holds per-path paint settings for a vector drawable: fill and stroke colors with alphas, stroke
 * width, cap, join and trim values. Each color lives in an Emitter whose size field holds the
 * current color. When the Emitter is stateful, its secondary field is cast to a ColorStateList.
 * updateStateColors resolves that list against a state set and writes the result into size, and
 * the color getters and setters read and write that same field.
 */
package app.drawable2;

import android.content.res.ColorStateList;
import android.graphics.Paint;
import app.db.Emitter;

public final class VectorPathState extends SortieIterator {
    public Emitter fillState;
    public float fillAlpha;
    public Emitter strokeState;
    public float strokeAlpha;
    public float strokeWidth;
    public float trimPathStart;
    public float trimPathEnd;
    public float trimPathOffset;
    public float opacity;
    public Paint.Cap strokeCap;
    public Paint.Join strokeJoin;


    public float getFillAlpha() {
        return fillAlpha;
    }

    /**
     * Returns the emitter's size field rather than a separate int. setFillColor writes the same
     * field, so an explicit set and a later state update overwrite each other.
     */
    public int getFillColor() {
        return fillState.size;
    }

    public float getStrokeAlpha() {
        return strokeAlpha;
    }

    public int getStrokeColor() {
        return strokeState.size;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public float getTrimPathEnd() {
        return trimPathEnd;
    }

    public float getTrimPathOffset() {
        return trimPathOffset;
    }

    public float getTrimPathStart() {
        return trimPathStart;
    }

    @Override
    public final boolean isStateful() {
        // True if either color varies by state. fillState and strokeState are dereferenced without
        // checks here and in updateStateColors, so both must be set first.
        return fillState.isStateful() ||
                strokeState.isStateful();
    }

    @Override
    public final boolean updateStateColors(int[] stateSet) {
        Emitter emitter = this.fillState;
        boolean fillChanged = emitter.isStateful();
        if (fillChanged) {
            ColorStateList colorStateList = (ColorStateList) emitter.secondary;
            int defaultColor = colorStateList.getDefaultColor();
            int color = colorStateList.getColorForState(stateSet, defaultColor);
            int current = emitter.size;
            if (color != current) {
                emitter.size = color;
                fillChanged = true;
            } else {
                fillChanged = false;
            }
        }
        // The stroke is resolved even when the fill already changed, so both emitters are current
        // after one call.
        Emitter emitter2 = this.strokeState;
        boolean strokeChanged = emitter2.isStateful();
        if (strokeChanged) {
            ColorStateList colorStateList = (ColorStateList) emitter2.secondary;
            int defaultColor = colorStateList.getDefaultColor();
            int color = colorStateList.getColorForState(stateSet, defaultColor);
            int current = emitter2.size;
            if (color != current) {
                emitter2.size = color;
                strokeChanged = true;
            } else {
                strokeChanged = false;
            }
        }
        return fillChanged | strokeChanged;
    }

    public void setFillAlpha(float f) {
        fillAlpha = f;
    }

    public void setFillColor(int i) {
        fillState.size = i;
    }

    public void setStrokeAlpha(float f) {
        strokeAlpha = f;
    }

    public void setStrokeColor(int i) {
        strokeState.size = i;
    }

    public void setStrokeWidth(float f) {
        strokeWidth = f;
    }

    public void setTrimPathEnd(float f) {
        trimPathEnd = f;
    }

    public void setTrimPathOffset(float f) {
        trimPathOffset = f;
    }

    public void setTrimPathStart(float f) {
        trimPathStart = f;
    }

    public VectorPathState() {
    }

    /**
     * Only the SortieIterator part is built from the source. This class's own fields are not
     * copied here and keep Java defaults: null emitters, caps and joins, and zero floats.
     */
    public VectorPathState(SortieIterator sortieIterator) {
        super(sortieIterator);
    }
}
