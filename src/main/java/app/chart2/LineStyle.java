/*
 * Chart item that adds dash, line style and alpha fields without behaviour.
 */
package app.chart2;

public final class LineStyle extends ChartItem {
    public boolean dashed;
    public float dashLength;
    public int lineStyle;
    public int alpha;
}
