/*
 * Describes a style value with start and end values, min and max bounds, a type index and a label;
 * only startValue can change later.
 */
package app.drone2;

public final class StyleSpec {
    public float startValue;

    public final int typeIndex;

    public final String label;

    public final float endValue;

    public final float minValue;

    public final float maxValue;

    /**
     * Arguments run start, end, min, max, then type index and label.
     */
    public StyleSpec(float startValue, float endValue, float minValue, float maxValue,
            int typeIndex,
            String label) {
        this.typeIndex = typeIndex;
        this.label = label;
        this.startValue = startValue;
        this.endValue = endValue;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }
}
