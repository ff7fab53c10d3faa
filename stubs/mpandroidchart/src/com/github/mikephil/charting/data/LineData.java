// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served: the data sets a
// line chart draws, with their combined bounds.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LineData {

    public final List<LineDataSet> dataSets;

    public LineData() {
        this(new ArrayList<LineDataSet>());
    }

    public LineData(LineDataSet... sets) {
        this(Arrays.asList(sets));
    }

    public LineData(List<? extends LineDataSet> sets) {
        // The list is copied, so later changes to the caller's list are not seen; the library
        // keeps the given list itself.
        dataSets = new ArrayList<>(sets == null ? new ArrayList<LineDataSet>() : sets);
    }

    public List<LineDataSet> getDataSets() {
        return dataSets;
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public int getEntryCount() {
        int n = 0;
        for (LineDataSet set : dataSets) {
            n += set.getEntryCount();
        }
        return n;
    }

    public float getYMin() {
        float v = Float.MAX_VALUE;
        for (LineDataSet set : dataSets) {
            set.calcMinMax();
            v = Math.min(v, set.yMin);
        }
        return v;
    }

    public float getYMax() {
        float v = -Float.MAX_VALUE;
        for (LineDataSet set : dataSets) {
            set.calcMinMax();
            v = Math.max(v, set.yMax);
        }
        return v;
    }

    public float getXMin() {
        float v = Float.MAX_VALUE;
        for (LineDataSet set : dataSets) {
            set.calcMinMax();
            v = Math.min(v, set.xMin);
        }
        return v;
    }

    public float getXMax() {
        float v = -Float.MAX_VALUE;
        for (LineDataSet set : dataSets) {
            set.calcMinMax();
            v = Math.max(v, set.xMax);
        }
        return v;
    }
}
