/*
 * Holds one constant array of seven attribute ids, in fixed order.
 */
package app.shape;

public abstract class ShapeAttrs {
    // Styleable attribute ids
    public static final int[] attrs = {2130970135, 2130970136, 2130970137, 2130970138, 2130970139, 2130970140, 2130970141};
}
