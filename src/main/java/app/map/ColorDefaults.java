/*
 * Shared colour and line-width defaults kept as static fields. gridColor, axisColor, fillColor,
 * highlightColor and lineWidth are not final, so any code can change them at runtime.
 */
package app.map;

import android.graphics.Color;

public abstract class ColorDefaults {
    public static final int errorColor = Color.rgb(230, 20, 20);

    public static final int backgroundColor = Color.YELLOW;

    public static int gridColor = 2130755583;

    public static int axisColor = Color.argb(200, 254, 168, 91);

    public static final int textColor = Color.argb(200, 200, 200, 0);

    public static int fillColor = 2147418112;

    public static final int shadowColor = -2130823139;

    public static int highlightColor = 2135653887;

    public static float lineWidth = 2.0F;
}
