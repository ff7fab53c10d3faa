package format;

/**
 * Formats the value of an axis label; axis is the chart item (app.chart2.ChartItem) whose label
 * is asked for.
 */
public abstract class Field {

    public abstract String getFormattedValue(float value, Object axis);
}
