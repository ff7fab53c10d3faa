/*
 * Constant int arrays exposed as public static fields, plus one array taken from the generated
 * resource class; no value here is computed at runtime.
 */
package app.broadcast;

public abstract class BatteryAttrs {
    public static final int[] badgeAttrs = new int[] {2130968697, 2130968828, 2130970142};
    public static final int[] calendarAttrs = new int[] {16842901, 2130968727, 2130968738, 2130968739, 2130968740, 2130969208, 2130969803};
    public static final int[] dialogAttrs = new int[] {2130968763, 2130969119, 2130969504, 2130969520, 2130969522, 2130969757, 2130969909, 2130970060, 2130970122};

    /**
     * This array shares its first value with badgeAttrs.
     */
    public static final int[] switchAttrs = new int[] {2130968828, 2130969910};

    /** VerticalBattery's attributes: 0 fill colour, 1 stroke colour. */
    public static final int[] styleable = com.ixdenix.ags.R.styleable.VerticalBattery;

    /**
     * Nine consecutive values in ascending order.
     */
    public static final int[] fontAttrs = {
            2130969912,
            2130969913,
            2130969914,
            2130969915,
            2130969916,
            2130969917,
            2130969918,
            2130969919,
            2130969920
    };
}
