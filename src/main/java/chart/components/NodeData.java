package chart.components;

/**
 * The x axis as its renderer (chart.AxisRenderer) draws it: the label values ({@link #positions},
 * the first {@link #count} of them) with their {@link #getFormatter formatter}, text size and
 * rotation ({@link #dashLength}, degrees), the rotated label height worked out for the layout
 * ({@link #lineStyle}), whether the first and last label are kept inside the chart
 * ({@link #dashed}), and the axis line (shown, visible, colour, width).
 */
public final class NodeData {
    public float[] positions = new float[0];
    public int count;
    public float textSize = 10f;
    public float dashLength;
    public int lineStyle;
    public boolean dashed;
    public boolean showLine = true;
    public boolean visible = true;
    public int lineColor = 0xFF808080;
    public float lineWidth = 1f;
    public Formatter formatter = (value, axis) -> String.valueOf(value);

    /** Turns an axis value into its label. */
    public interface Formatter {
        String formatAxisValue(float value, NodeData axis);
    }

    public Formatter getFormatter() {
        return formatter;
    }

    /** The longest of the labels, which the label size is measured with. */
    public String getLabel() {
        String longest = "";
        for (int i = 0; i < count; i++) {
            String label = formatter.formatAxisValue(positions[i], this);
            if (label != null && label.length() > longest.length()) {
                longest = label;
            }
        }
        return longest;
    }
}
