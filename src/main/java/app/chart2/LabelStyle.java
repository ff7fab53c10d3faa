/*
 * Plain holder for one label's text, color, style, size and spacing.
 */
package app.chart2;

public final class LabelStyle {
    public String text;
    public int textColor;
    public int textStyle;
    public float textSize;
    public float spacing;
}
