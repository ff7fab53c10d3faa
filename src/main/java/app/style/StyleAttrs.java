/*
 * Groups five constant arrays of attribute ids; the same id appears in optionAttrs and in both tab
 * arrays.
 */
package app.style;

public abstract class StyleAttrs {
    public static final int[] optionAttrs = {16842901, 16842904, 2130968697, 2130969139, 2130969140, 2130969726};
    public static final int[] dividerAttrs = {2130968799, 2130968800, 2130968801, 2130968802};
    public static final int[] sliderAttrs = {2130968630, 2130968699, 2130968700, 2130968701, 2130969890, 2130970041,
            2130970042, 2130970043};
    /**
     * These two arrays hold the same ids in the same order but are separate objects.
     */
    public static final int[] tabAttrs = {2130968697, 2130968828};
    public static final int[] tabBarAttrs = {2130968697, 2130968828};
}
