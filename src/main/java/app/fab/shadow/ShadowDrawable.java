/*
 * Draws a stroked rounded-rectangle shadow whose paint uses a vertical six-stop gradient, with
 * each stop colour composited over the current tint colour. The gradient is rebuilt lazily in
 * draw, and only while dirty is set: on construction, on a bounds change, and when onStateChange
 * picks a new tint colour. Outline and padding depend on whether the ShapeAppearanceModel is a
 * round rect for the current bounds. Round shapes use the top-left corner size and a padding of
 * shadowSize, while other shapes get an outline from a computed path and are not drawn.
 */
package app.fab.shadow;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import app.drawable2.WrappedConstantState;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.shape.ShapeAppearancePathProvider;
import app.nav.ReflectionHelpers;
import androidx.core.graphics.ColorUtils;

public final class ShadowDrawable extends Drawable {

    public final ShapeAppearancePathProvider painter;
    public final Path path;
    public final Rect bounds;
    public ShapeAppearanceModel shape;
    public int colorStart;
    public int colorMidStart;
    public int colorMidEnd;
    public int colorEnd;
    public float shadowSize;
    public int currentColor;
    public ColorStateList tint;
    public final RectF boundsRect;
    public final WrappedConstantState constantState;
    public final Paint paint;
    /**
     * True when the gradient shader no longer matches the bounds or colour and must be rebuilt on
     * the next draw.
     */
    public boolean dirty;
    public final RectF boundsRectF;

    public ShadowDrawable(ShapeAppearanceModel shape) {
        this.painter = ShapeAppearancePathProvider.getInstance();
        this.path = new Path();
        this.bounds = new Rect();
        this.boundsRect = new RectF();
        this.boundsRectF = new RectF();
        this.constantState = new WrappedConstantState(this);
        this.dirty = true;
        this.shape = shape;
        (this.paint = new Paint(1)).setStyle(Paint.Style.STROKE);
    }

    @Override
    public final void draw(final Canvas canvas) {
        final Paint paint = this.paint;
        final Rect bounds = this.bounds;
        if (this.dirty) {
            this.copyBounds(bounds);
            // shadowSize as a fraction of the height: a size of 8 on a height of 40 gives 0.2, so
            // the stops fall at 0, 0.2, 0.5, 0.5, 0.8 and 1. The stops stay ascending only while
            // shadowSize is at most half the height.
            final float n = this.shadowSize / bounds.height();
            // The two stops at 0.5 use the mid colours with zero alpha, so the gradient fades out
            // toward the middle from both edges.
            paint.setShader(new LinearGradient(0.0f, bounds.top, 0.0f, bounds.bottom, new int[] { ColorUtils.compositeColors(this.colorStart, this.currentColor), ColorUtils.compositeColors(this.colorMidStart, this.currentColor), ColorUtils.compositeColors(ColorUtils.setAlphaComponent(this.colorMidStart, 0), this.currentColor), ColorUtils.compositeColors(ColorUtils.setAlphaComponent(this.colorMidEnd, 0), this.currentColor), ColorUtils.compositeColors(this.colorMidEnd, this.currentColor), ColorUtils.compositeColors(this.colorEnd, this.currentColor) }, new float[] { 0.0f, n, 0.5f, 0.5f, 1.0f - n, 1.0f }, Shader.TileMode.CLAMP));
            this.dirty = false;
        }
        // A stroke is centred on its path, so insetting by half the stroke width keeps the whole
        // stroke inside the bounds.
        final float n2 = paint.getStrokeWidth() / 2.0f;
        this.copyBounds(bounds);
        final RectF boundsRect = this.boundsRect;
        boundsRect.set(bounds);
        this.boundsRectF.set(this.getBounds());
        // The corner radius is capped at half the width: a corner size of 30 on a width of 40 is
        // drawn as 20.
        final float min = Math.min(this.shape.getTopLeftCornerSize().getCornerSize(this.boundsRectF), boundsRect.width() / 2.0f);
        final ShapeAppearanceModel shape = this.shape;
        this.boundsRectF.set(this.getBounds());
        // Only round-rect shapes are drawn, so other shapes draw nothing here.
        if (shape.isRoundRect(this.boundsRectF)) {
            boundsRect.inset(n2, n2);
            canvas.drawRoundRect(boundsRect, min, min, paint);
        }
    }

    @Override
    public final ConstantState getConstantState() {
        return constantState;
    }

    @Override
    public final int getOpacity() {
        // -3 and -2 are PixelFormat.TRANSLUCENT and TRANSPARENT, so the drawable reports itself
        // transparent when there is no shadow.
        return (this.shadowSize > 0.0f) ? -3 : -2;
    }

    @Override
    public final void getOutline(final Outline outline) {
        final ShapeAppearanceModel shape = this.shape;
        this.boundsRectF.set(this.getBounds());
        if (shape.isRoundRect(this.boundsRectF)) {
            this.boundsRectF.set(this.getBounds());
            outline.setRoundRect(this.getBounds(), this.shape.getTopLeftCornerSize().getCornerSize(this.boundsRectF));
            return;
        }
        final Rect bounds = this.bounds;
        this.copyBounds(bounds);
        final RectF boundsRect = this.boundsRect;
        boundsRect.set(bounds);
        // Shapes that are not round rects get their outline from a path computed at scale 1 over
        // the current bounds.
        this.painter.calculatePath(this.shape, 1.0f, boundsRect, null, this.path);
        ReflectionHelpers.setOutlinePath(outline, this.path);
    }

    @Override
    public final boolean getPadding(final Rect rect) {
        final ShapeAppearanceModel shape = this.shape;
        this.boundsRectF.set(this.getBounds());
        if (shape.isRoundRect(this.boundsRectF)) {
            // Equal padding on all four sides, rounded to the nearest integer, e.g. 3.5 becomes 4.
            // For other shapes the rect is left unchanged, yet the method still returns true.
            final int round = Math.round(this.shadowSize);
            rect.set(round, round, round, round);
        }
        return true;
    }

    @Override
    public final boolean isStateful() {
        return (this.tint != null && this.tint.isStateful()) || super.isStateful();
    }

    @Override
    public final void onBoundsChange(final Rect rect) {
        this.dirty = true;
    }

    @Override
    public final boolean onStateChange(final int[] array) {
        // Starts from the pending dirty flag, so a bounds change that has not been drawn yet also
        // triggers an invalidate.
        boolean b = this.dirty;
        if (this.tint != null) {
            // currentColor is the fallback, so states the tint does not list keep the current
            // colour and cause no rebuild.
            final int colorForState = this.tint.getColorForState(array, this.currentColor);
            if (colorForState != this.currentColor) {
                b = (this.dirty = true);
                this.currentColor = colorForState;
            }
        }
        if (b) {
            this.invalidateSelf();
        }
        return b;
    }

    @Override
    public final void setAlpha(final int alpha) {
        this.paint.setAlpha(alpha);
        this.invalidateSelf();
    }

    @Override
    public final void setColorFilter(final ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
        this.invalidateSelf();
    }
}
