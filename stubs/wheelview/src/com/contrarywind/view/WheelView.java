// Stand-in for contrarywind Android-PickerView's WheelView (com.contrarywind.view), which is not
// served: a vertical wheel that keeps its items (an adapter) and the selected index, draws the
// visible items with the selected one in the middle, scrolls by dragging and settles on the nearest
// item, then tells the item-selected listener. Only the members the app calls, under the library's
// names.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.contrarywind.adapter.WheelAdapter;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import app.callback2.IntCallback;
import app.shape.ShapeType;

public class WheelView extends View {

    /** Messages handled by the wheel's handler: redraw, settle after a fling, report the item. */
    public static final int WHAT_INVALIDATE = 1000;
    public static final int WHAT_SMOOTH_SCROLL = 2000;
    public static final int WHAT_ITEM_SELECTED = 3000;

    /** Whether the items wrap around (cyclic). */
    public boolean isLoop = true;

    /** The running scroll task, cancelled by cancelFuture(). */
    public ScheduledFuture<?> mFuture;

    /** Runs the scroll tasks. */
    public final ScheduledExecutorService mExecutor = Executors.newSingleThreadScheduledExecutor();

    /** Told the selected index when the wheel comes to rest. */
    public IntCallback onItemSelectedListener;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_INVALIDATE:
                    invalidate();
                    break;
                case WHAT_SMOOTH_SCROLL:
                    smoothScroll(2);
                    break;
                case WHAT_ITEM_SELECTED:
                    if (onItemSelectedListener != null) {
                        postDelayed(() -> onItemSelectedListener.accept(getCurrentItem()), 200L);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private WheelAdapter adapter;
    private String label;
    private boolean centerLabel = true;
    private boolean alphaGradient = false;
    private int gravity = android.view.Gravity.CENTER;
    private int textXOffset;
    private float textSize;
    private int textColorCenter = 0xFF2A2A2A;
    private int textColorOut = 0xFFA8A8A8;
    private int dividerColor = 0xFFD5D5D5;
    private ShapeType dividerType = ShapeType.FILL;
    private int itemsVisibleCount = 11;
    private float lineSpacingMultiplier = 1.6f;

    private int initPosition = -1;
    private int selectedItem;
    private int totalScrollY;
    private float lastY;

    private final Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintDivider = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = 20 * getResources().getDisplayMetrics().scaledDensity;
        paintCenter.setTextAlign(Paint.Align.CENTER);
        paintOuter.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    /** Cancels the running scroll task, if any. */
    public void cancelFuture() {
        ScheduledFuture<?> future = mFuture;
        if (future != null && !future.isCancelled()) {
            future.cancel(true);
            mFuture = null;
        }
    }

    /**
     * Scrolls to the nearest item: action 2 after a fling, 1 after a drag, 0 after a click. The
     * wheel then reports the selected item.
     */
    public void smoothScroll(int action) {
        cancelFuture();
        float itemHeight = getItemHeight();
        if (itemHeight <= 0) {
            return;
        }
        // The action argument is ignored in this stub: every call snaps to the nearest item. In
        // the library, a click action instead scrolls by an offset that the tap has already set.
        int offset = (int) ((totalScrollY % itemHeight + itemHeight) % itemHeight);
        final int[] remaining = {offset > itemHeight / 2 ? (int) (itemHeight - offset) : -offset};
        mFuture = mExecutor.scheduleWithFixedDelay(() -> {
            int step = (int) (remaining[0] * 0.1f);
            if (step == 0) {
                step = remaining[0] < 0 ? -1 : 1;
            }
            if (Math.abs(remaining[0]) <= 1) {
                totalScrollY += remaining[0];
                remaining[0] = 0;
                cancelFuture();
                handler.sendEmptyMessage(WHAT_INVALIDATE);
                handler.post(this::settle);
                return;
            }
            totalScrollY += step;
            remaining[0] -= step;
            handler.sendEmptyMessage(WHAT_INVALIDATE);
        }, 0L, 10L, TimeUnit.MILLISECONDS);
    }

    private void settle() {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        int index = initPosition + Math.round(totalScrollY / getItemHeight());
        if (isLoop) {
            index = ((index % count) + count) % count;
        } else {
            index = Math.max(0, Math.min(count - 1, index));
        }
        selectedItem = index;
        handler.sendEmptyMessage(WHAT_ITEM_SELECTED);
    }

    public float getItemHeight() {
        paintCenter.setTextSize(textSize);
        Paint.FontMetrics fm = paintCenter.getFontMetrics();
        return lineSpacingMultiplier * (fm.descent - fm.ascent);
    }

    public int getInitPosition() {
        return initPosition;
    }

    public int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    public int getTotalScrollY() {
        return totalScrollY;
    }

    public void setTotalScrollY(int totalScrollY) {
        this.totalScrollY = totalScrollY;
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    /** The selected index; while the adapter is shorter than the old index, its last item. */
    public int getCurrentItem() {
        int count = getItemsCount();
        if (count == 0) {
            return 0;
        }
        return Math.max(0, Math.min(count - 1, selectedItem));
    }

    public void setCurrentItem(int currentItem) {
        selectedItem = currentItem;
        initPosition = currentItem;
        totalScrollY = 0;
        invalidate();
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Takes the app's IntCallback in this stub, while the library's setter takes its own
     * OnItemSelectedListener, which is called with the index.
     */
    public void setOnItemSelectedListener(IntCallback listener) {
        onItemSelectedListener = listener;
    }

    /** Text size in sp. */
    public void setTextSize(float size) {
        if (size > 0f) {
            textSize = size * getResources().getDisplayMetrics().scaledDensity;
        }
    }

    public void setTextXOffset(int offset) {
        textXOffset = offset;
    }

    public void isCenterLabel(boolean centerLabel) {
        this.centerLabel = centerLabel;
    }

    public void setAlphaGradient(boolean alphaGradient) {
        this.alphaGradient = alphaGradient;
    }

    public void setCyclic(boolean cyclic) {
        isLoop = cyclic;
    }

    public void setDividerColor(int color) {
        dividerColor = color;
    }

    /**
     * The divider style is the app's ShapeType here, where the library uses its own
     * WheelView.DividerType enum.
     */
    public void setDividerType(ShapeType type) {
        dividerType = type;
    }

    /** An even count is made odd, so one item sits in the middle. */
    public void setItemsVisibleCount(int count) {
        itemsVisibleCount = count % 2 == 0 ? count + 1 : count;
    }

    public void setLineSpacingMultiplier(float multiplier) {
        if (multiplier != 0f) {
            lineSpacingMultiplier = multiplier;
        }
    }

    public void setTextColorCenter(int color) {
        textColorCenter = color;
    }

    public void setTextColorOut(int color) {
        textColorOut = color;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (getItemHeight() * (itemsVisibleCount - 2));
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cancelFuture();
                lastY = event.getRawY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dy = lastY - event.getRawY();
                lastY = event.getRawY();
                totalScrollY += (int) dy;
                if (!isLoop) {
                    float h = getItemHeight();
                    float top = -initPosition * h;
                    float bottom = (getItemsCount() - 1 - initPosition) * h;
                    totalScrollY = (int) Math.max(top, Math.min(bottom, totalScrollY));
                }
                invalidate();
                return true;
            }
            // Lifting the finger always snaps to the nearest item in this stub. The library's
            // WheelView also runs a gesture detector, so a fling keeps scrolling at the release
            // speed before it settles, and a quick tap scrolls to the tapped item.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                smoothScroll(1);
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (initPosition == -1) {
            initPosition = isLoop ? (count + 1) / 2 : 0;
        }
        float itemHeight = getItemHeight();
        int change = (int) (totalScrollY / itemHeight);
        float offset = totalScrollY % itemHeight;
        int centerIndex = initPosition + change;
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f + textXOffset;

        paintDivider.setColor(dividerColor);
        float top = centerY - itemHeight / 2f, bottom = centerY + itemHeight / 2f;
        if (dividerType == ShapeType.WRAP) {
            canvas.drawLine(getWidth() * 0.25f, top, getWidth() * 0.75f, top, paintDivider);
            canvas.drawLine(getWidth() * 0.25f, bottom, getWidth() * 0.75f, bottom, paintDivider);
        } else if (dividerType == ShapeType.CIRCLE) {
            paintDivider.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(getWidth() / 2f, centerY, itemHeight / 2f, paintDivider);
        } else {
            canvas.drawLine(0, top, getWidth(), top, paintDivider);
            canvas.drawLine(0, bottom, getWidth(), bottom, paintDivider);
        }

        paintCenter.setTextSize(textSize);
        paintCenter.setColor(textColorCenter);
        paintOuter.setTextSize(textSize);
        int half = itemsVisibleCount / 2;
        for (int i = -half; i <= half; i++) {
            int index = centerIndex + i;
            if (isLoop) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            Object item = adapter.getItem(index);
            String text = item == null ? "" : item.toString();
            float y = centerY + i * itemHeight - offset;
            float baseline = y - (paintCenter.descent() + paintCenter.ascent()) / 2f;
            if (Math.abs(y - centerY) < itemHeight / 2f) {
                if (label != null && !centerLabel) {
                    text = text + label;
                }
                canvas.drawText(text, x, baseline, paintCenter);
            } else {
                paintOuter.setColor(textColorOut);
                if (alphaGradient) {
                    float fraction = 1f - Math.min(1f, Math.abs(y - centerY) / (half * itemHeight));
                    paintOuter.setAlpha((int) (255 * fraction));
                }
                canvas.drawText(text, x, baseline, paintOuter);
            }
        }
        if (label != null && centerLabel) {
            paintCenter.setColor(textColorCenter);
            float labelX = getWidth() / 2f + paintCenter.measureText("0000") / 2f;
            canvas.drawText(label, labelX, centerY - (paintCenter.descent() + paintCenter.ascent()) / 2f,
                    paintCenter);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelFuture();
    }
}
