package chart;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;

import com.github.mikephil.charting.charts.LineChart;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import chart.util.AnchorPoint;
import chart.util.ChartUtil;
import chart.util.MatrixHolder;
import view.LayoutHolder;

import app.bridge.DefaultTypeList;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class LineChartValueRenderer extends ValueRendererBase {
    public android.graphics.Paint valuePaint;
    public float[] valuePoints;
    public Path clipPath;
    public Canvas canvas;
    public WeakReference chartRef;
    public LineChart chart;
    public DefaultTypeList helper;
    public Bitmap.Config bitmapConfig;
    public Path highlightPath;
    public float[] positions;
    public HashMap colorMap;

    @Override
    public final void drawValues(Canvas canvas) {
        LineChart mChart = this.chart;
        float entryCount = mChart.getData().getEntryCount();

        if (entryCount < mChart.getMaxVisibleCount() * (((MatrixHolder) wrapped).xMin)) {
            List dataSets = mChart.getLineData().dataSets;
            int i;
            for(i = 0; i < dataSets.size(); ++i) {
                LineDataSet dataSet = (LineDataSet)dataSets.get(i);
                // Hidden sets, sets drawing neither values nor icons, and empty sets are skipped.
                if (dataSet.visible && (dataSet.drawValues || dataSet.drawIcons) && dataSet.entries.size() >= 1) {
                    labelPaint.setTypeface(null);
                    labelPaint.setTextSize(dataSet.valueTextSize);
                    LayoutHolder mTrans = mChart.getTransformer(dataSet.axisDependency);
                    // An offset of 8 gives 14, which is halved to 7 unless values are centered.
                    int valueOffset = (int)(dataSet.valueOffset * 1.75f);
                    if (!dataSet.centerValues) {
                        valueOffset /= 2;
                    }

                    DefaultTypeList helper = this.helper;
                    helper.computeRange(mChart, dataSet);
                    int min = helper.min;
                    // Two floats per entry in the helper's inclusive range: min 3 and max 7 give
                    // 10 floats for 5 entries.
                    int pointCount = ((int) ((helper.max - min) * 1.0f) + 1) * 2;

                    if (((float[]) mTrans.state).length != pointCount) {
                        mTrans.state = new float[pointCount];
                    }

                    float[] vals = (float[]) mTrans.state;

                    for (int j = 0; j < pointCount; j += 2) {
                        Entry entry = dataSet.getEntryForIndex(j / 2 + min);

                        // A missing entry leaves its pair at 0,0.
                        if (entry != null) {
                            vals[j] = entry.x;
                            vals[j + 1] = entry.y * 1f;
                        } else {
                            vals[j] = 0.0f;
                            vals[j + 1] = 0.0f;
                        }
                    }

                    Matrix target = (Matrix)mTrans.target;
                    Matrix concat = (Matrix)mTrans.matrix;
                    Matrix map = (Matrix)mTrans.map;
                    Matrix view = ((MatrixHolder)mTrans.view).touchMatrix;

                    // Order matters. postConcat applies each matrix after the previous one, so
                    // points go through mTrans.matrix, then the viewport touch matrix, then
                    // mTrans.map.
                    target.set(concat);
                    target.postConcat(view);
                    target.postConcat(map);
                    target.mapPoints(vals);

                    ValueFormatter formatter = dataSet.valueFormatter;
                    if(formatter == null) {
                        formatter = ChartUtil.defaultFormatter;
                    }

                    // The pooled point is copied from the set's offset, clamped, and recycled
                    // after the set.
                    AnchorPoint offset = (AnchorPoint)AnchorPoint.pool.obtain();
                    AnchorPoint point1 = dataSet.offset;
                    offset.x = point1.x;
                    offset.y = point1.y;

                    float value = ChartUtil.clampValue(offset.x);
                    offset.x = value;
                    float value2 = ChartUtil.clampValue(offset.y);
                    offset.y = value2;
                    int state = 0;

                    while(state < vals.length) {
                        float x = vals[state];
                        float y = vals[state + 1];

                        // The first point past the right edge ends the set, so points after it are
                        // never checked.
                        if(!((MatrixHolder) this.wrapped).isBelowMax(x)) {
                            break;
                        }

                        // Points must lie within the x bounds and between top and bottom. For the
                        // bottom test y is truncated to two decimals, e.g. 12.349 is tested as
                        // 12.34.
                        if(((MatrixHolder) this.wrapped).isAboveMin(x) && ((MatrixHolder) this.wrapped).bounds.top <= y && ((MatrixHolder) this.wrapped).bounds.bottom >= ((float) ((int) (100f * y) / 100.0f))) {
                            int index = state / 2;
                            Entry entry1 = dataSet.getEntryForIndex(helper.min + index);

                            if(dataSet.drawValues) {
                                String s = formatter.format(entry1);
                                ArrayList colors = dataSet.colors;
                                // Colors repeat by entry index: with 3 colors, entry 4 uses color
                                // 1.
                                Object item = colors.get(index % colors.size());

                                labelPaint.setColor(((Integer) item).intValue());
                                canvas.drawText(s, x, y - ((float) valueOffset), labelPaint);
                            }

                            entry1.getClass();
                        }
                        state += 2;
                    }

                    AnchorPoint.pool.recycle(offset);
                }
            }
        }
    }

    public LineChartValueRenderer(Object v) {
        super(v);
    }
}
