package chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;

import app.chart2.ChartItem;
import chart.components.NodeData;
import chart.util.AnchorPoint;
import chart.util.ChartUtil;
import chart.util.MatrixHolder;
import chart.util.PointF2;
import chart.util.TextSize;
import view.LayoutHolder;

public final class AxisRenderer extends AxisRendererBase {
    public NodeData labelConfig;
    public float[] linePoints;
    public Path linePath;
    public RectF clipBounds;
    public float[] pointBuffer;

    @Override
    public final void adjustRange(float a, float b) {
        // Only for a viewport wider than 10. When xMin exceeds xMax or xMax exceeds 1, the passed
        // range is replaced by the x values under the content's left and right edges.
        if (((MatrixHolder) wrapped).bounds.width() > 10.0f) {
            MatrixHolder p = ((MatrixHolder) wrapped);

            if (p.xMin > p.xMax || p.xMax > 1.0f) {
                // calculate the full range
                PointF2 from = ((PointF2) PointF2.pool.obtain());

                from.x = 0.0;
                from.y = 0.0;

                transformer.mapPointInto(p.bounds.left, p.bounds.top, from);

                PointF2 to = ((PointF2) PointF2.pool.obtain());

                to.x = 0.0;
                to.y = 0.0;

                transformer.mapPointInto(p.bounds.right, p.bounds.top, to);

                a = (float) from.x;
                b = (float) to.x;

                PointF2.pool.recycle(from);
                PointF2.pool.recycle(to);
            }
        }
        computeValues(a, b);
    }

    @Override
    public final void computeValues(float minVal, float maxVal) {
        super.computeValues(minVal, maxVal);

        String str = this.labelConfig.getLabel();
        Paint paint = this.labelPaint;

        // Typeface and text size are reset from labelConfig before measuring, so the sizes match
        // how labels are drawn.
        paint.setTypeface(null);
        paint.setTextSize(this.labelConfig.textSize);

        TextSize size = ChartUtil.measure(paint, str);
        // "Q" gives the line height; the rotated box of label width by that height is stored,
        // rounded, in labelConfig.lineStyle.
        float h1 = ChartUtil.measureHeight(this.labelPaint, "Q");
        TextSize v = ChartUtil.rotatedSize(size.width, h1, this.labelConfig.dashLength);

        Math.round(size.width);
        Math.round(h1);
        Math.round(v.width);
        NodeData c = this.labelConfig;

        c.lineStyle = Math.round(v.height);
        TextSize.pool.recycle(v);
        TextSize.pool.recycle(size);
    }

    public final void drawLabels(Canvas canvas, float top, AnchorPoint anchorPoint) {
        NodeData c = this.labelConfig;
        float rotation = c.dashLength;
        // Points are x,y pairs. Only the x slots are filled, since every label is drawn at the
        // given top.
        int pointCount = c.count * 2;
        float[] floats = new float[pointCount];

        for (int i = 0; i < floats.length; i += 2) {
            floats[i] = this.labelConfig.positions[i / 2];
        }

        this.transformer.mapPoints(floats);
        for (int i = 0; i < floats.length; i += 2) {
            float x = floats[i];

            // Labels whose mapped x falls outside the viewport are skipped.
            if (((MatrixHolder) wrapped).isAboveMin(x) && ((MatrixHolder) wrapped).isBelowMax(x)) {
                c = this.labelConfig;

                String label = c.getFormatter().formatAxisValue(c.positions[i / 2], this.labelConfig);
                float left = x;

                // With dashed set, the first label moves right by half its width, e.g. width 30 at
                // x 100 draws at 115. The last label, when there is more than one, moves left by
                // half its width if it is wider than twice the right margin and would pass maxX.
                if (this.labelConfig.dashed) {
                    c = this.labelConfig;
                    if (i / 2 != c.count - 1 || c.count <= 1) {
                        if (i == 0) {
                            DisplayMetrics displayMetrics = ChartUtil.displayMetrics;

                            int w =  (int) this.labelPaint.measureText(label);
                            left = x + ((float) w) / 2.0f;
                        }
                    } else {
                        DisplayMetrics displayMetrics = ChartUtil.displayMetrics;

                        int w =  (int) this.labelPaint.measureText(label);
                        float labelWidth = w;
                        MatrixHolder p = ((MatrixHolder) wrapped);

                        left = x;
                        if (labelWidth > (p.maxX - p.bounds.right) * 2.0f) {
                            left = x;
                            if (x + labelWidth > p.maxX) {
                                left = x - labelWidth / 2.0f;
                            }
                        }
                    }
                }

                Paint.FontMetrics fm = ChartUtil.fontMetrics;
                float h = this.labelPaint.getFontMetrics(fm);
                int length = label.length();
                Rect bounds = ChartUtil.textBounds;

                this.labelPaint.getTextBounds(label, 0, length, bounds);
                // Offsets remove the left bearing and add the ascent, so (left, top) is the
                // glyphs' top-left corner. Alignment is forced to LEFT for this and restored after
                // drawing.
                float drawOffsetX = 0.0f - bounds.left;
                float drawOffsetY = -fm.ascent + 0.0f;
                Paint.Align align = this.labelPaint.getTextAlign();

                this.labelPaint.setTextAlign(Paint.Align.LEFT);

                if (rotation != 0.0f) {
                    float gLeft = drawOffsetX - bounds.width() * 0.5f;
                    float gTop = drawOffsetY - h * 0.5f;
                    float labelY;
                    // A centered anchor rotates about (left, top). Any other anchor shifts by the
                    // rotated box, e.g. anchor x 1.0 with rotated width 40 moves the label 20
                    // left.
                    if (anchorPoint.x == 0.5f && anchorPoint.y == 0.5f) {
                        labelY = top;
                    } else {
                        TextSize size = ChartUtil.rotatedSize(bounds.width(), h, rotation);
                        float rotatedWidth = size.width;

                        left -= (anchorPoint.x - 0.5f) * rotatedWidth;
                        float rotatedHeight = size.height;

                        labelY = top - (anchorPoint.y - 0.5f) * rotatedHeight;
                        TextSize.pool.recycle(size);
                    }
                    canvas.save();
                    canvas.translate(left, labelY);
                    canvas.rotate(rotation);
                    canvas.drawText(label, gLeft, gTop, labelPaint);
                    canvas.restore();
                } else {
                    // Anchor fractions shift by text size: anchor x 0.5 on a 30-wide label moves
                    // it 15 left.
                    if (anchorPoint.x != 0.0f || anchorPoint.y != 0.0f) {
                        drawOffsetX -= bounds.width() * anchorPoint.x;
                        drawOffsetY -= h * anchorPoint.y;
                    }
                    canvas.drawText(label, drawOffsetX + left, drawOffsetY + top, this.labelPaint);
                }
                this.labelPaint.setTextAlign(align);
            }
        }
    }

    public final void drawAxisLine(Canvas canvas) {
        NodeData c = this.labelConfig;

        // Nothing is drawn unless the line is both enabled and visible.
        if (!c.showLine || !c.visible) {
            return;
        }

        int saveCount = canvas.save();
        RectF rect = clipBounds;
        rect.set(((MatrixHolder) wrapped).bounds);
        // The clip is widened by the line width on each side, so lines at the edges are not cut in
        // half.
        rect.inset(-axisConfig.lineWidth, 0f);
        canvas.clipRect(rect);

        float[] points = this.linePoints;
        if (points.length != c.count * 2) {
            points = new float[c.count * 2];
            this.linePoints = points;
        }

        int j = 0;

        while (j < points.length) {
            // Each position fills both slots of its pair; only the mapped x is used, as every line
            // spans bounds from bottom to top.
            points[j] = this.labelConfig.positions[j / 2];
            int next = j + 1;

            points[next] = this.labelConfig.positions[j / 2];
            j += 2;
        }

        this.transformer.mapPoints(points);
        Paint p = gridPaint;

        p.setColor(labelConfig.lineColor);
        p.setStrokeWidth(labelConfig.lineWidth);
        p.setPathEffect(null);
        Path path = linePath;

        path.reset();

        for (int j_1 = 0; j_1 < points.length; j_1 += 2) {
            float x = points[j_1];
            float y = points[j_1 + 1];

            path.moveTo(x, ((MatrixHolder) wrapped).bounds.bottom);
            path.lineTo(x, ((MatrixHolder) wrapped).bounds.top);
            // Each line is drawn and the path reset, so the path holds one segment at a time.
            canvas.drawPath(path, p);
            path.reset();
        }

        // Restores the clip no matter how many saves happened in between.
        canvas.restoreToCount(saveCount);
    }

    public AxisRenderer(MatrixHolder viewPort, LayoutHolder transformer, ChartItem axis) {
        super(viewPort, transformer, axis);
    }
}
