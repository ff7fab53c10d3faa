package app.bridge;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;

/**
 * The entries of a data set that a chart shows, as indexes from {@link #min} to {@link #max}, both
 * included (MPAndroidChart's x bounds); chart.LineChartValueRenderer draws the values of those.
 */
public final class DefaultTypeList {
    public int min;
    public int max;

    /**
     * The chart (stubs/mpandroidchart) neither zooms nor pans: it shows its data's whole x range,
     * so every entry of the set, from the first to the last.
     */
    public void computeRange(LineChart chart, LineDataSet dataSet) {
        min = 0;
        max = Math.max(0, dataSet.getEntryCount() - 1);
    }
}
