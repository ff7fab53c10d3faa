package chart;

import android.graphics.Paint;

import app.chart2.ChartItem;
import chart.util.ChartUtil;
import chart.util.MatrixHolder;
import chart.util.PointF2;
import view.LayoutHolder;

public abstract class AxisRendererBase extends RenderBase {
    public final ChartItem axisConfig;
    public final LayoutHolder transformer;
    public Paint gridPaint;
    public Paint axisPaint;
    public Paint labelPaint;

    public AxisRendererBase(MatrixHolder viewPort, LayoutHolder transformer, ChartItem axisConfig) {
        super(viewPort);
        this.transformer = transformer;
        this.axisConfig = axisConfig;
        // Paints are created only when there is a viewport; with null they stay null.
        if (((MatrixHolder)this.wrapped) != null) {
            // Flag 1 is Paint.ANTI_ALIAS_FLAG.
            this.labelPaint = new Paint(1);
            this.gridPaint = new Paint();
            this.gridPaint.setColor(-7829368);
            this.gridPaint.setStrokeWidth(1f);
            this.gridPaint.setStyle(Paint.Style.STROKE);
            this.gridPaint.setAlpha(90);
            this.axisPaint = new Paint();
            this.axisPaint.setColor(-16777216);
            this.axisPaint.setStrokeWidth(1f);
            this.axisPaint.setStyle(Paint.Style.STROKE);
            new Paint(1).setStyle(Paint.Style.STROKE);
        }
    }

    public void adjustRange(float a, float b) {
        // This is the vertical form of the x version in AxisRenderer: the content's bottom edge
        // gives a, and the top edge gives b.
        MatrixHolder p = ((MatrixHolder) wrapped);
        if (p != null && p.bounds.width() > 10.0f) {
            p = ((MatrixHolder) wrapped);

            if (p.yMin > p.yMax || p.yMax > 1.0f) {
                // calculate the full range
                PointF2 from = ((PointF2) PointF2.pool.obtain());

                from.x = 0.0;
                from.y = 0.0;

                transformer.mapPointInto(p.bounds.left, p.bounds.top, from);

                PointF2 to = ((PointF2) PointF2.pool.obtain());

                to.x = 0.0;
                to.y = 0.0;

                transformer.mapPointInto(p.bounds.left, p.bounds.bottom, to);

                a = (float) to.y;
                b = (float) from.y;

                PointF2.pool.recycle(from);
                PointF2.pool.recycle(to);
            }
        }
        computeValues(a, b);
    }

    public void computeValues(float minVal, float maxVal) {
        // calculate the number of entries we need to show
        int count = this.axisConfig.precision;

        double range = Math.abs(maxVal - minVal);

        // No step can come from zero labels or from an empty or infinite range, so the axis gets
        // no values.
        if (count == 0 || range <= 0.0 || Double.isInfinite(range)) {
            this.axisConfig.values = new float[0];
            ((ChartItem) this.axisConfig).maxLabels = 0;
            return;
        }

        double rawStep = range / count;
        double niceRange = ChartUtil.niceNumber(rawStep);
        double roundedStep = ChartUtil.niceNumber(Math.pow(10.0, (int) Math.log10(niceRange)));
        int y = (int) (niceRange / roundedStep);

        if (y > 5) {
            niceRange = Math.floor(roundedStep * 10.0);
        }

        boolean labelsVisible = ((ChartItem) this.axisConfig).labelsVisible;

        // With labelsVisible, values are evenly spaced and include both ends: range 100 and count
        // 5 give a step of 25, covering min to min+100.
        if (labelsVisible) {
            niceRange = (float) range / (count - 1);
            ((ChartItem) this.axisConfig).maxLabels = count;

            // The values array only grows and never shrinks, so maxLabels, not values.length,
            // gives the number of valid entries.
            if (((ChartItem) this.axisConfig).values.length < count) {
                ((ChartItem) this.axisConfig).values = new float[count];
            }

            float v = minVal;

            for (int i = 0; i < count; ++i) {
                ((ChartItem) this.axisConfig).values[i] = v;
                v = (float) (v + niceRange);
            }
        } else {
            // Entries start and end on multiples of the step: min 3, max 47 and step 10 give 10,
            // 20, 30, 40.
            double first = niceRange == 0.0 ? 0.0 : Math.ceil(minVal / niceRange) * niceRange;
            double last = niceRange == 0.0 ? 0.0 : Math.floor(maxVal / niceRange) * niceRange;

            {
                // adjust the accuracy of the last entry
                if (last != Double.POSITIVE_INFINITY) {
                    // Adding 0.0 turns -0.0 into 0.0. Stepping the raw bits by one then moves last
                    // to the next larger double, so rounding in the loop below cannot drop the
                    // final entry.
                    last += 0.0;
                    long bits = Double.doubleToRawLongBits(last);
                    long delta = last >= 0.0 ? 1L : -1L;
                    last = Double.longBitsToDouble(bits + delta);
                }
            }

            int entryCount = 0;
            if (niceRange != 0.0) {
                double f = first;
                while (f <= last) {
                    ++entryCount;
                    f += niceRange;
                }
            }
            ((ChartItem) this.axisConfig).maxLabels = entryCount;

            if (((ChartItem) this.axisConfig).values.length < entryCount) {
                ((ChartItem) this.axisConfig).values = new float[entryCount];
            }

            double val = first;

            for (int i = 0; i < entryCount; ++i) {
                if (val == 0.0) {
                    val = 0.0; // Fix "-0.0" values
                }

                ((ChartItem) this.axisConfig).values[i] = (float) val;
                val += niceRange;
            }
        }

        // Decimal digits needed for the step: 0.25 gives ceil(0.60) = 1, and 0.05 gives 2.
        if (niceRange < 1.0) {
            ((ChartItem) this.axisConfig).labelLimit = (int) Math.ceil(-Math.log10(niceRange));
        } else {
            ((ChartItem) this.axisConfig).labelLimit = 0;
        }
    }
}
