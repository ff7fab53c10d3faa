// Stand-in for MPAndroidChart's LineChart (com.github.mikephil.charting), which is not served: a
// plain View that keeps its data, axes and highlighted points and draws straight lines, point
// circles, value labels, axis labels and a description. No touch handling, zoom or animation.
// Only the members the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import chart.util.MatrixHolder;
import view.LayoutHolder;

import java.util.ArrayList;
import java.util.List;

public class LineChart extends View {

    private LineData data;
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private Description description = new Description();

    private boolean touchEnabled = true;
    private boolean highlightPerTapEnabled = true;
    private boolean highlightPerDragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean drawMarkers = true;
    private int noDataTextColor = Color.rgb(247, 189, 51);
    private int borderColor = Color.BLACK;
    private int gridBackgroundColor = Color.rgb(240, 240, 240);
    private int maxVisibleCount = 100;

    /** Points marked on the chart (x, y pairs added by try_). */
    private final List<float[]> marked = new ArrayList<>();

    /** The last highlights handed over by the caller, kept as given. */
    public Object[] mIndicesToHighlight;

    /** The drawing rectangle and the value-to-pixel transform of the last drawing (both axes share it). */
    private final MatrixHolder viewPort = new MatrixHolder();
    private final LayoutHolder transformer = new LayoutHolder(viewPort);

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        super(context);
        init();
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        xAxis.mPosition = 0;
        textPaint.setTextSize(dp(10));
    }

    private float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }

    /** Drops the data and the marked points. */
    public void clear() {
        data = null;
        marked.clear();
        mIndicesToHighlight = null;
        invalidate();
    }

    /** Marks the point (x, y); it is drawn as a ring over the lines. */
    public void try_(float x, float y) {
        marked.add(new float[] {x, y});
        invalidate();
    }

    public void setData(LineData data) {
        this.data = data;
        if (data != null) {
            float[] entries = new float[xAxis.labelCount];
            float min = data.getXMin();
            float max = data.getXMax();
            for (int i = 0; i < entries.length; i++) {
                entries[i] = entries.length == 1 ? min : min + (max - min) * i / (entries.length - 1);
            }
            xAxis.mEntries = entries;
        }
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    public LineData getLineData() {
        return data;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
        invalidate();
    }

    /**
     * Only stored: this stub has no touch handling, while the library enables or disables its
     * gestures with it.
     */
    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public boolean isHighlightPerTapEnabled() {
        return highlightPerTapEnabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTapEnabled = enabled;
    }

    public boolean isHighlightPerDragEnabled() {
        return highlightPerDragEnabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        highlightPerDragEnabled = enabled;
    }

    public void setNoDataTextColor(int color) {
        noDataTextColor = color;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setDrawMarkers(boolean enabled) {
        drawMarkers = enabled;
    }

    /**
     * Here the colour draws the axis lines on each drawing; the library uses it only for the
     * border drawn when borders are enabled.
     */
    public void setBorderColor(int color) {
        borderColor = color;
    }

    /**
     * Here it colours the grid lines; the library fills the area behind the grid with it when that
     * is enabled.
     */
    public void setGridBackgroundColor(int color) {
        gridBackgroundColor = color;
    }

    public int getMaxVisibleCount() {
        return maxVisibleCount;
    }

    /** Maps the values of a set on the given axis to pixels as the chart last drew them. */
    public LayoutHolder getTransformer(YAxis.AxisDependency axis) {
        return transformer;
    }

    public void setLastHighlighted(Object[] highlights) {
        mIndicesToHighlight = highlights;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth(), h = getHeight();
        if (data == null || data.getEntryCount() == 0) {
            textPaint.setColor(noDataTextColor);
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", w / 2f, h / 2f, textPaint);
            return;
        }
        float left = dp(32), right = w - dp(12), top = dp(16), bottom = h - dp(28);
        float xMin = data.getXMin(), xMax = data.getXMax();
        float yMin = axisLeft.customMinimum ? axisLeft.axisMinimum : data.getYMin();
        // A custom maximum is ignored here, unlike the library, which honours it.
        float yMax = data.getYMax();
        if (xMax <= xMin) xMax = xMin + 1f;
        if (yMax <= yMin) yMax = yMin + 1f;
        float sx = (right - left) / (xMax - xMin), sy = (bottom - top) / (yMax - yMin);
        viewPort.bounds.set(left, top, right, bottom);
        viewPort.maxX = w;
        viewPort.height = h;
        transformer.updateScaleMatrix(xMin, xMax - xMin, yMax - yMin, yMin);
        transformer.resetTranslation();

        // grid and axis labels
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(dp(0.5f));
        linePaint.setColor(gridBackgroundColor);
        textPaint.setTextSize(dp(9));
        if (xAxis.isEnabled()) {
            textPaint.setColor(xAxis.getTextColor());
            textPaint.setTextAlign(Paint.Align.CENTER);
            for (float v : xAxis.mEntries) {
                float px = left + (v - xMin) * sx;
                if (xAxis.isDrawGridLinesEnabled()) canvas.drawLine(px, top, px, bottom, linePaint);
                canvas.save();
                // Labels always go below the chart, though the library's x axis defaults to the
                // top.
                canvas.rotate(xAxis.getLabelRotationAngle(), px, bottom + dp(12));
                canvas.drawText(xAxis.getFormattedLabel(v), px, bottom + dp(12), textPaint);
                canvas.restore();
            }
        }
        if (axisLeft.isEnabled()) {
            textPaint.setColor(axisLeft.getTextColor());
            textPaint.setTextAlign(Paint.Align.RIGHT);
            int n = axisLeft.labelCount;
            float[] entries = new float[n];
            for (int i = 0; i < n; i++) {
                float v = yMin + (yMax - yMin) * i / (n - 1);
                entries[i] = v;
                float py = bottom - (v - yMin) * sy;
                if (axisLeft.isDrawGridLinesEnabled()) canvas.drawLine(left, py, right, py, linePaint);
                canvas.drawText(axisLeft.getFormattedLabel(v), left - dp(3), py, textPaint);
            }
            axisLeft.mEntries = entries;
        }
        linePaint.setColor(borderColor);
        canvas.drawLine(left, bottom, right, bottom, linePaint);
        canvas.drawLine(left, top, left, bottom, linePaint);

        // lines, points and values
        for (LineDataSet set : data.dataSets) {
            List<Entry> entries = set.entries;
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setColor(set.color);
            linePaint.setStrokeWidth(dp(set.lineWidth));
            Path path = new Path();
            for (int i = 0; i < entries.size(); i++) {
                Entry e = entries.get(i);
                float px = left + (e.x - xMin) * sx, py = bottom - (e.y - yMin) * sy;
                if (i == 0) path.moveTo(px, py); else path.lineTo(px, py);
            }
            canvas.drawPath(path, linePaint);
            textPaint.setTextSize(dp(set.valueTextSize));
            // One colour serves all value labels; the library picks it by entry index.
            textPaint.setColor(set.colors.get(0));
            textPaint.setTextAlign(Paint.Align.CENTER);
            for (Entry e : entries) {
                float px = left + (e.x - xMin) * sx, py = bottom - (e.y - yMin) * sy;
                if (set.centerValues) {
                    linePaint.setStyle(Paint.Style.FILL);
                    linePaint.setColor(set.mCircleColor);
                    canvas.drawCircle(px, py, dp(set.valueOffset), linePaint);
                }
                if (set.drawValues) {
                    String label = set.valueFormatter != null ? set.valueFormatter.getPointLabel(e)
                            : com.github.mikephil.charting.formatter.ValueFormatter.plain(e.y);
                    canvas.drawText(label, px, py - dp(5), textPaint);
                }
            }
        }

        // marked points
        if (drawMarkers) {
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeWidth(dp(1.5f));
            linePaint.setColor(Color.RED);
            for (float[] p : marked) {
                canvas.drawCircle(left + (p[0] - xMin) * sx, bottom - (p[1] - yMin) * sy, dp(5), linePaint);
            }
        }

        Description d = description;
        if (d != null && d.isEnabled() && d.getText() != null) {
            textPaint.setTextSize(dp(8));
            textPaint.setColor(d.getTextColor());
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(d.getText(), right, h - dp(4), textPaint);
        }
    }
}
