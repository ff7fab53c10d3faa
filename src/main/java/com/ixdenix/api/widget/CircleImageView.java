/*
 * Renders an image view's drawable as a circle: the drawable is turned into a bitmap, wrapped in a
 * clamped BitmapShader whose matrix centre-crops it into the largest square inside the padding,
 * and painted as an anti-aliased disc with an optional fill behind it and a stroked border on top.
 * Changes to the image, padding, size, border overlay or circular mode funnel into updateBitmap or
 * updateShader, which recompute the bounds, radii and shader matrix that onDraw and onTouchEvent
 * read. Calls arriving before the constructor finishes are deferred through pendingUpdate. Only
 * the CENTER_CROP scale type is accepted, and adjustViewBounds cannot be turned on.
 */
package com.ixdenix.api.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import app.chip.ChipOutlineProvider;

import app.style.StyleAttrs;

public class CircleImageView extends AppCompatImageView {
    /**
     * Reported by getScaleType and the only value setScaleType accepts.
     */
    public static final ImageView.ScaleType defaultScaleType = ImageView.ScaleType.CENTER_CROP;
    public static final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
    /**
     * Square the bitmap is drawn in; equals squareBounds, or is inset by borderWidth - 1 when the
     * border sits outside the image.
     */
    public final RectF imageBounds;
    /**
     * Largest centred square inside the padding; the border circle and the touch hit test are both
     * centred here.
     */
    public final RectF squareBounds;
    public final Matrix shaderMatrix;
    public final Paint imagePaint;
    public final Paint borderPaint;
    public final Paint backgroundPaint;
    /**
     * Set near the end of the constructor; while it reads false, updateShader only records
     * pendingUpdate, since the superclass constructor can call the image setters before the paints
     * and bounds exist.
     */
    public final boolean initialized;
    public int borderColor;
    public int borderWidth;
    public int fillColor;
    public Bitmap circleBitmap;
    public ColorFilter colorFilter;
    public BitmapShader bitmapShader;
    public int bitmapWidth;
    public int bitmapHeight;
    public float circleRadius;
    public float borderRadius;
    public boolean pendingUpdate;
    public boolean disableCircularTransformation;
    public boolean borderOverlay;

    public CircleImageView(
            final Context context,
            final AttributeSet attrs
    ) {
        super(context, attrs, 0);
        this.imageBounds = new RectF();
        this.squareBounds = new RectF();
        this.shaderMatrix = new Matrix();
        this.imagePaint = new Paint();
        this.borderPaint = new Paint();
        this.backgroundPaint = new Paint();
        this.borderColor = -16777216;
        this.borderWidth = 0;
        this.fillColor = 0;
        // Read by index: 0 border colour, 1 overlay flag, 2 border width, 3 fill colour; the fill
        // is read only when present, so otherwise it stays 0 and onDraw skips the background disc.
        final TypedArray a = context.obtainStyledAttributes(
                attrs, StyleAttrs.dividerAttrs, 0, 0
        );
        this.borderWidth = a.getDimensionPixelSize(2, 0);
        this.borderColor = a.getColor(0, -16777216);
        this.borderOverlay = a.getBoolean(1, false);
        if (a.hasValue(3)) {
            this.fillColor = a.getColor(3, 0);
        }
        a.recycle();
        // Calls the superclass directly, because the override here only validates the value and
        // does not forward it.
        super.setScaleType(CircleImageView.defaultScaleType);
        this.initialized = true;
        setOutlineProvider(new ChipOutlineProvider(this, 1));
        // Apply a shader update requested while the superclass constructor was running
        if (this.pendingUpdate) {
            updateShader();
            this.pendingUpdate = false;
        }
    }

    /**
     * Rebuilds circleBitmap from the current drawable, then always calls updateShader. A
     * BitmapDrawable's own bitmap is used as is; a ColorDrawable is painted into a 2x2 bitmap that
     * the centre crop scales up to fill the circle; any other drawable is rendered at its
     * intrinsic size. With circular mode disabled, no drawable, or a failed render, circleBitmap
     * becomes null and onDraw draws nothing in circular mode.
     */
    public final void updateBitmap() {
        if (this.disableCircularTransformation) {
            this.circleBitmap = null;
        } else {
            Bitmap bitmap = null;
            final Drawable drawable = getDrawable();
            if (drawable != null) {
                if (drawable instanceof BitmapDrawable) {
                    bitmap = ((BitmapDrawable) drawable).getBitmap();
                } else {
                    try {
                        Bitmap bitmap2;
                        if (drawable instanceof ColorDrawable) {
                            bitmap2 = Bitmap.createBitmap(2, 2, CircleImageView.bitmapConfig);
                        } else {
                            // Bitmap.createBitmap throws IllegalArgumentException for a zero or
                            // negative size, as with a drawable whose intrinsic size is -1; the
                            // catch below then leaves bitmap null.
                            bitmap2 = Bitmap.createBitmap(
                                    drawable.getIntrinsicWidth(),
                                    drawable.getIntrinsicHeight(),
                                    CircleImageView.bitmapConfig
                            );
                        }
                        final Canvas canvas = new Canvas(bitmap2);
                        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                        drawable.draw(canvas);
                        bitmap = bitmap2;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            this.circleBitmap = bitmap;
        }
        this.updateShader();
    }

    @Override
    public ColorFilter getColorFilter() {
        return this.colorFilter;
    }

    @Override
    public ImageView.ScaleType getScaleType() {
        // Always CENTER_CROP, whatever was passed to setScaleType, matching the centre crop the
        // shader matrix performs.
        return defaultScaleType;
    }

    /**
     * Layers are drawn back to front: optional fill disc, image disc, then the border stroke. The
     * first two share imageBounds and circleRadius; the border is centred on squareBounds with
     * borderRadius, so the stroke's outer edge meets the square's edge. With circular mode off,
     * the plain ImageView drawing is used.
     */
    @Override
    public final void onDraw(final Canvas canvas) {
        if (this.disableCircularTransformation) {
            super.onDraw(canvas);
        } else if (this.circleBitmap != null) {
            // A fill colour of 0 means no background disc.
            if (this.fillColor != 0) {
                canvas.drawCircle(
                        this.imageBounds.centerX(), this.imageBounds.centerY(), this.circleRadius, this.backgroundPaint
                );
            }
            canvas.drawCircle(
                    this.imageBounds.centerX(), this.imageBounds.centerY(), this.circleRadius, this.imagePaint
            );
            if (this.borderWidth > 0) {
                canvas.drawCircle(
                        this.squareBounds.centerX(), this.squareBounds.centerY(), this.borderRadius, this.borderPaint
                );
            }
        }
    }

    @Override
    public final void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The square, radii and matrix all depend on the view size, so every size change rebuilds
        // them.
        this.updateShader();
    }

    /**
     * Only touches inside the border circle reach the normal ImageView handling; anything outside
     * returns false without calling super, so it is not consumed. Example: square centred at (100,
     * 50), borderRadius 48, a touch at (100, 0) is 50 away, 2500 > 2304, so it is ignored.
     */
    @Override
    public final boolean onTouchEvent(final MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();
        return Math.pow(
                x - this.squareBounds.centerX(), 2.0) + Math.pow(y - this.squareBounds.centerY(), 2.0
        ) <= Math.pow(this.borderRadius, 2.0) && super.onTouchEvent(event);
    }

    /**
     * Passing true throws; passing false does nothing, leaving the superclass value as it was.
     */
    @Override
    public void setAdjustViewBounds(final boolean adjustViewBounds) {
        if (adjustViewBounds) {
            throw new IllegalArgumentException("adjustViewBounds not supported.");
        }
    }

    public void setBorderOverlay(final boolean borderOverlay) {
        // The overlay flag decides the image inset, so the shader is rebuilt; setting the same
        // value is a no-op.
        if (borderOverlay != this.borderOverlay) {
            this.borderOverlay = borderOverlay;
            this.updateShader();
        }
    }

    /**
     * The filter is kept in a field and applied to imagePaint instead of being handed to
     * ImageView, so it tints the circular image; getColorFilter returns this field.
     */
    @Override
    public void setColorFilter(final ColorFilter colorFilter) {
        if (colorFilter != this.colorFilter) {
            this.colorFilter = colorFilter;
            this.imagePaint.setColorFilter(this.colorFilter);
            this.invalidate();
        }
    }

    public void setDisableCircularTransformation(final boolean disableCircularTransformation) {
        // Goes through updateBitmap, so turning circular mode on rebuilds the bitmap and turning
        // it off drops it.
        if (this.disableCircularTransformation != disableCircularTransformation) {
            this.disableCircularTransformation = disableCircularTransformation;
            this.updateBitmap();
        }
    }

    @Override
    public void setImageBitmap(final Bitmap bm) {
        // Each image setter lets ImageView install the new drawable first, so updateBitmap reads
        // the new one.
        super.setImageBitmap(bm);
        this.updateBitmap();
    }

    @Override
    public void setImageDrawable(final Drawable drawable) {
        super.setImageDrawable(drawable);
        this.updateBitmap();
    }

    @Override
    public void setImageResource(final int resId) {
        super.setImageResource(resId);
        this.updateBitmap();
    }

    @Override
    public void setImageURI(final Uri uri) {
        super.setImageURI(uri);
        this.updateBitmap();
    }

    @Override
    public final void setPadding(final int left, final int top, final int right, final int bottom) {
        super.setPadding(left, top, right, bottom);
        // Padding shrinks the area the square is fitted into, so the shader is rebuilt.
        this.updateShader();
    }

    @Override
    public final void setPaddingRelative(final int start, final int top, final int end, final int bottom) {
        super.setPaddingRelative(start, top, end, bottom);
        this.updateShader();
    }

    /**
     * Only CENTER_CROP is allowed; it is accepted without calling super, and any other type throws
     * IllegalArgumentException.
     */
    @Override
    public void setScaleType(final ImageView.ScaleType scaleType) {
        if (scaleType != CircleImageView.defaultScaleType) {
            throw new IllegalArgumentException(String.format(
                    "ScaleType %s not supported.",
                    scaleType
            ));
        }
    }

    /**
     * Recomputes the paints, the square and image bounds, both radii and the shader's local matrix
     * from the current bitmap, size, padding and border settings, then invalidates. Before
     * construction ends it only flags pendingUpdate; at 0 by 0 it does nothing; with no bitmap it
     * only invalidates.
     */
    public final void updateShader() {
        if (!this.initialized) {
            this.pendingUpdate = true;
            return;
        }
        // Proceeds when either dimension is non-zero.
        if (this.getWidth() != 0 || this.getHeight() != 0) {
            if (this.circleBitmap == null) {
                this.invalidate();
                return;
            }
            this.bitmapShader = new BitmapShader(this.circleBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            this.imagePaint.setAntiAlias(true);
            this.imagePaint.setShader(this.bitmapShader);
            this.borderPaint.setStyle(Paint.Style.STROKE);
            this.borderPaint.setAntiAlias(true);
            this.borderPaint.setColor(this.borderColor);
            this.borderPaint.setStrokeWidth((float) this.borderWidth);
            this.backgroundPaint.setStyle(Paint.Style.FILL);
            this.backgroundPaint.setAntiAlias(true);
            this.backgroundPaint.setColor(this.fillColor);
            this.bitmapHeight = this.circleBitmap.getHeight();
            this.bitmapWidth = this.circleBitmap.getWidth();
            final int width = this.getWidth() - this.getPaddingLeft() - this.getPaddingRight();
            final int height = this.getHeight() - this.getPaddingTop() - this.getPaddingBottom();
            final int min = Math.min(width, height);
            // Largest square centred inside the padded area
            final float left = (width - min) / 2.0f + this.getPaddingLeft();
            final float top = (height - min) / 2.0f + this.getPaddingTop();
            // Example: a 200 by 100 view with no padding gives min 100, left 50, top 0, so the
            // square is (50, 0, 150, 100).
            final RectF squareBounds = new RectF(left, top, left + min, min + top);
            this.squareBounds.set(squareBounds);
            // The border stroke is centred on this radius; with borderWidth 4 and a 100 square it
            // is 48, so the 4-pixel stroke spans 46 to 50 from the centre.
            this.borderRadius = Math.min(
                    (this.squareBounds.height() - (float) this.borderWidth) / 2.0f,
                    (this.squareBounds.width() - (float) this.borderWidth) / 2.0f
            );
            this.imageBounds.set(this.squareBounds);
            // Unless the border overlays the image, the image is shrunk to sit inside the stroke;
            // the inset is one less than the width, leaving a one-pixel overlap. With width 4 the
            // square (50, 0, 150, 100) becomes (53, 3, 147, 97) and circleRadius 47.
            if (!this.borderOverlay && this.borderWidth > 0) {
                final RectF imageBounds = this.imageBounds;
                final float inset = (float) this.borderWidth - 1.0f;
                imageBounds.inset(inset, inset);
            }
            this.circleRadius = Math.min(this.imageBounds.height() / 2.0f, this.imageBounds.width() / 2.0f);
            this.imagePaint.setColorFilter(this.colorFilter);
            final Matrix shaderMatrix = this.shaderMatrix;
            shaderMatrix.set(null);
            // Centre-crop the bitmap into the image bounds
            float scale;
            float dx;
            float dy = 0.0f;
            // The relatively shorter side is scaled to fill the bounds and the longer one is
            // centred with a negative offset. Example: a 400 by 200 bitmap into 94 by 94 bounds
            // takes this branch, scale 94 / 200 = 0.47, scaled width 188, dx = (94 - 188) / 2 =
            // -47.
            if (this.bitmapWidth * this.imageBounds.height() > this.imageBounds.width() * this.bitmapHeight) {
                scale = this.imageBounds.height() / this.bitmapHeight;
                dx = (this.imageBounds.width() - this.bitmapWidth * scale) * 0.5f;
            } else {
                scale = this.imageBounds.width() / this.bitmapWidth;
                dy = (this.imageBounds.height() - this.bitmapHeight * scale) * 0.5f;
                dx = 0.0f;
            }
            this.shaderMatrix.setScale(scale, scale);
            // The offset is rounded by adding 0.5 and truncating, which moves negative values
            // toward zero: -47 becomes (int) -46.5 = -46, giving a shift of -46 + 53 = 7 with the
            // bounds above. The bounds' top-left is added because the shader is positioned in view
            // coordinates.
            this.shaderMatrix.postTranslate((float) (int) (dx + 0.5f) + this.imageBounds.left, (float) (int) (dy + 0.5f) + this.imageBounds.top);
            this.bitmapShader.setLocalMatrix(this.shaderMatrix);
            this.invalidate();
        }
    }
}
