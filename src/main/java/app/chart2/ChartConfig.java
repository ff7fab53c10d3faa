/*
 * Holds chart-wide settings with no behaviour of its own: sizes, gap limits, grid and tick counts,
 * untyped label, series and axis lists, and a color index.
 */
package app.chart2;

import java.util.ArrayList;

public final class ChartConfig extends ChartBase {
    public float axisWidth;
    public float titleSize;

    public float scaleWidth;
    public float offsetX;

    public float marginRatio;
    public float minimumGap;
    public float maximumGap;
    public float paddingBottom;

    public int gridLines;
    public int tickCount;
    public ArrayList labelList;
    public ArrayList seriesList;
    public ArrayList axisList;
    public int seriesCount;
    public int axisCount;
    public LabelStyle[] labelStyles;
    public int colorIndex;
}
