/*
 * Draws a ring with a thumb the user drags around it, turning the touch point into an angle and
 * reporting it, as a fraction of a turn from startAngle, to a PlanFragment through the listener.
 * The constructor reads the angles, ring colour or sweep gradient, and thumb size, colour or image
 * from attributes; onSizeChanged derives the centre and radius that onDraw and the touch hit test
 * use. One mode draws the full ring and thumb at the measured size, the other only the thumb in a
 * small box. A touch-down switches to SliderMode.FULL, and a delayed message on handler is
 * scheduled 3 seconds after construction and after each release in FULL mode, and removed while
 * dragging.
 */
package com.ixdenix.api.widget;

import app.core.MessageHandler;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixdenix.ags.ui.work.PlanFragment;

import app.blocks.ui.PlanInputListener;

import java.util.Arrays;

import app.style.StyleAttrs;

import v4.OnSliderChangeListener;
import app.media.SliderMode;

import app.geometry.CurvePoint;

public class CircularSlider extends View {
    /**
     * Code of the 3-second delayed message; it is removed before being re-sent, so only one is
     * pending.
     */
    private static final int DELAY_MESSAGE = 0;
    public final MessageHandler handler;
    public final Paint paint;
    public int borderColor;
    public int borderThickness;
    /**
     * Angle, in radians, that corresponds to position 0.
     */
    public double startAngle;
    public SweepGradient sweepGradient;
    public int[] borderGradientColors;
    public SliderMode mode;
    public OnSliderChangeListener listener;
    public CurvePoint touchPoint;
    public boolean dragging;
    public int thumbColor;
    public Drawable thumbImage;
    public int thumbSize;
    public int radius;
    /**
     * Current thumb angle in radians, counter-clockwise with y pointing up; values from touches
     * come from atan2 and lie in -π to π.
     */
    public double angle;
    public int centerX;
    public int centerY;
    public int thumbX;
    public int thumbY;
    /**
     * Extra inset of the ring, separate from View padding; subtracted from the radius in
     * onSizeChanged.
     */
    public int paddingValue;
    /**
     * Width taken from the first measure spec and reused for every later measure.
     */
    public int measuredSize;

    public CircularSlider(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.mode = SliderMode.FULL;
        // startAngle is still 0 here; setAngle below replaces this value.
        this.angle = startAngle;
        this.dragging = false;
        this.paint = new Paint();
        TypedArray a = context.obtainStyledAttributes(attrs, StyleAttrs.sliderAttrs, 0, 0);
        // Defaults: π/2 for both angles, 50 px thumb, 20 px border.
        float start = a.getFloat(4, (float) Math.PI / 2);
        float initialAngle = a.getFloat(0, (float) Math.PI / 2);
        int thumbSizeAttr = a.getDimensionPixelSize(7, 50);
        int thumbColorAttr = a.getColor(5, Color.GRAY);
        int borderThicknessAttr = a.getDimensionPixelSize(3, 20);
        int borderColorAttr = a.getColor(1, Color.RED);
        String gradientColors = a.getString(2);
        Drawable thumbDrawable = a.getDrawable(6);
        setStartAngle(start);
        setAngle(initialAngle);
        setBorderThickness(borderThicknessAttr);
        setBorderColor(borderColorAttr);
        // Gradient colours come as one string separated by semicolons; each part goes through
        // Color.parseColor, which throws IllegalArgumentException for an unknown colour.
        if (gradientColors != null) {
            setBorderGradientColors(gradientColors.split(";"));
        }
        setThumbSize(thumbSizeAttr);
        setThumbImage(thumbDrawable);
        setThumbColor(thumbColorAttr);
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();
        int paddingTop = getPaddingTop();
        int paddingEnd = getPaddingEnd();
        int paddingStart = getPaddingStart();
        // The ring inset is the truncated average of the six padding values: 12 on every side
        // gives 72 / 6 = 12.
        setPadding((paddingStart + (paddingEnd + (paddingTop + (paddingBottom + (paddingLeft + paddingRight))))) / 6);
        a.recycle();
        handler = new MessageHandler(this);
        handler.sendEmptyMessageDelayed(DELAY_MESSAGE, 3000);
    }

    /**
     * Stores the angle of (x, y) around the centre, flipping y so up is positive, and reports it
     * when a listener is set; the listener must be a PlanInputListener because it is cast.
     * Example: with startAngle π/2, a touch straight right of the centre gives angle 0 and
     * position -0.25, since the result is not wrapped into 0 to 1.
     */
    public final void updateAngleFromTouch(int x, int y) {
        int xPos = x - centerX;
        int yPos = centerY - y;
        double newAngle = angle = Math.atan2(yPos, xPos);
        if (listener != null) {
            // Report the angle as a fraction of a full turn from the start angle
            double position = (newAngle - startAngle) / (2 * Math.PI);
            PlanFragment.updateAngle(((PlanInputListener) listener).fragment, position);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Branches on the enum's declaration order, so reordering SliderMode changes which drawing
        // is used.
        switch (mode.ordinal()) {
            case 0:
                paint.setColor(borderColor);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(borderThickness);
                paint.setAntiAlias(true);
                // A null sweepGradient leaves the plain border colour.
                paint.setShader(sweepGradient);

                canvas.drawCircle(centerX, centerY, radius, paint);
                // The thumb position is recomputed on each draw; y is subtracted because screen y
                // grows downward. With centre (150, 100), radius 80 and angle π/2 the thumb is at
                // (150, 20).
                thumbX = (int)((double)centerX + (double)radius * Math.cos(angle));
                thumbY = (int)((double)centerY - (double)radius * Math.sin(angle));
                // Thin stroke for the line from centre to thumb, still using the same shader.
                paint.setStrokeWidth(2.0F);
                canvas.drawLine(centerX, centerY, thumbX, thumbY, paint);
                if (thumbImage != null) {
                    // The image is thumbSize wide, while the fallback circle below has radius
                    // thumbSize.
                    thumbImage.setBounds(thumbX - thumbSize / 2, thumbY - thumbSize / 2, thumbX + thumbSize / 2, thumbY + thumbSize / 2);
                    thumbImage.draw(canvas);
                } else {
                    paint.setColor(thumbColor);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setShader(null);
                    canvas.drawCircle(thumbX, thumbY, thumbSize, paint);
                }
                break;
            // Only the thumb is drawn: the image at the thumb position left by the last full draw,
            // or a filled circle at the centre.
            case 1:
                if (thumbImage != null) {
                    thumbImage.setBounds(thumbX - thumbSize / 2, thumbY - thumbSize / 2, thumbX + thumbSize / 2, thumbY + thumbSize / 2);
                    thumbImage.draw(canvas);
                } else {
                    paint.setColor(thumbColor);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setShader(null);
                    canvas.drawCircle(centerX, centerY, thumbSize, paint);
                }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (this.measuredSize == 0) {
            this.measuredSize = MeasureSpec.getSize(widthMeasureSpec);
        }

        switch (mode.ordinal()) {
            case 0:
                setMeasuredDimension(measuredSize, measuredSize);
                break;
            case 1:
                // A box of twice the thumb size plus 20, such as 120 for thumbSize 50, holds the
                // centred circle of radius thumbSize with 10 px spare on each side.
                int size = thumbSize * 2 + 20;
                setMeasuredDimension(size, size);
        }
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // Centres the largest square: for 300 by 200, min 200, offsets 50 and 0, newWidth 250,
        // newHeight 200, centre (25 + 125, 0 + 100) = (150, 100). The radius removes half the
        // border so the stroke fits, and paddingValue: 100 - 10 - 10 = 80 for thickness 20 and
        // padding 10.
        int min = Math.min(width, height);
        int xOffset = (width - min) / 2;
        int yOffset = (height - min) / 2;
        int newWidth = xOffset + min;
        int newHeight = yOffset + min;
        centerX = (width - newWidth) / 2 + newWidth / 2;
        centerY = (height - newHeight) / 2 + newHeight / 2;
        radius = min / 2 - borderThickness / 2 - paddingValue;
        // The sweep gradient is anchored at the centre, so it is rebuilt whenever the size, and so
        // the centre, changes.
        if (borderGradientColors != null) {
            sweepGradient = new SweepGradient(centerX, centerY, borderGradientColors, null);
        }

        super.onSizeChanged(width, height, oldWidth, oldHeight);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Action 0 is MotionEvent.ACTION_DOWN, 1 ACTION_UP and 2 ACTION_MOVE; other actions only
        // reach the redraw below.
        switch (event.getAction()) {
            case 0: {
                setMode(SliderMode.FULL);
                int x = (int) event.getX();
                int y = (int) event.getY();
                touchPoint = new CurvePoint(x, y);
                // A drag starts only when the press lands strictly inside a square reaching
                // thumbSize either side of the thumb; the parent is then asked not to intercept,
                // so it cannot take over the gesture.
                if (x < thumbX + thumbSize && x > thumbX - thumbSize && y < thumbY + thumbSize && y > thumbY - thumbSize) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    dragging = true;
                    updateAngleFromTouch(x, y);
                }
                break;
            }
            case 1:
                // On release the final angle is reported again and, in FULL mode, the 3-second
                // message is restarted from now.
                getParent().requestDisallowInterceptTouchEvent(false);
                dragging = false;
                if (listener != null) {
                    double position = (angle - startAngle) / (2 * Math.PI);
                    PlanFragment.updateAngle(((PlanInputListener) listener).fragment, position);
                }
                if (mode == SliderMode.FULL) {
                    handler.removeMessages(DELAY_MESSAGE);
                    handler.sendEmptyMessageDelayed(DELAY_MESSAGE, 3000);
                }
                break;
            case 2:
                // Moves are ignored unless the drag began on the thumb; while dragging, the
                // pending delayed message is removed.
                if (dragging) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    updateAngleFromTouch(x, y);
                    double previousX = touchPoint.x;
                    touchPoint.x = x;
                    touchPoint.y = y;
                    handler.removeMessages(DELAY_MESSAGE);
                }
        }

        // Every event is consumed and triggers a redraw.
        this.invalidate();
        return true;
    }

    /**
     * Redraws at once; most other setters only store the value, which takes effect at the next
     * draw or size change.
     */
    public void setAngle(double angle) {
        this.angle = angle;
        this.invalidate();
    }

    public void setBorderColor(int color) {
        this.borderColor = color;
    }

    /**
     * Builds only the colour array; the sweep gradient is created in onSizeChanged.
     */
    public void setBorderGradientColors(String[] gradientColors) {
        this.borderGradientColors = new int[gradientColors.length];
        for (int i = 0; i < gradientColors.length; ++i) {
            this.borderGradientColors[i] = Color.parseColor(gradientColors[i]);
        }
    }

    public void setBorderThickness(int borderThickness) {
        this.borderThickness = borderThickness;
    }

    /**
     * The mode decides the measured size, so a new layout is requested.
     */
    public void setMode(SliderMode mode) {
        if (this.mode != mode) {
            this.mode = mode;
            this.requestLayout();
        }
    }

    public void setOnSliderChangeListener(OnSliderChangeListener l) {
        this.listener = l;
    }

    /**
     * Sets paddingValue only; View padding is untouched and the radius picks the value up at the
     * next onSizeChanged.
     */
    public void setPadding(int padding) {
        this.paddingValue = padding;
    }

    /**
     * Maps a fraction of a turn to an angle; values outside 0 to 1 are ignored. Example: 0.25 with
     * startAngle π/2 gives π, the thumb on the left.
     */
    public void setPosition(double position) {
        if (position >= 0.0 && position <= 1.0) {
            this.angle = startAngle + 2 * position * Math.PI;
            this.invalidate();
        }
    }

    public void setStartAngle(double startAngle) {
        this.startAngle = startAngle;
    }

    public void setThumbColor(int color) {
        this.thumbColor = color;
    }

    public void setThumbImage(Drawable drawable) {
        this.thumbImage = drawable;
    }

    public void setThumbSize(int thumbSize) {
        this.thumbSize = thumbSize;
    }

    public void setBorderGradientColors(int[] borderGradientColors) {
        // Null clears both, so the ring falls back to the plain border colour.
        if (borderGradientColors == null) {
            this.borderGradientColors = null;
            this.sweepGradient = null;
        } else {
            // The array is copied, so later changes to the caller's array have no effect. The
            // gradient uses the current centre, which is 0 before the first onSizeChanged.
            this.borderGradientColors = Arrays.copyOf(borderGradientColors, borderGradientColors.length);
            this.sweepGradient = new SweepGradient(centerX, centerY, this.borderGradientColors, null);
        }
    }
}
