// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served: turns axis values
// and points into label text. Subclasses override what they need.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;

public abstract class ValueFormatter {

    public String getFormattedValue(float value) {
        return plain(value);
    }

    public String getAxisLabel(float value, AxisBase axis) {
        return getFormattedValue(value);
    }

    public String getPointLabel(Entry entry) {
        return entry == null ? "" : getFormattedValue(entry.y);
    }

    /** The value label of a point under the name the project's value renderer (chart.LineChartValueRenderer) calls. */
    public String format(Entry entry) {
        return getPointLabel(entry);
    }

    /** One decimal, without a trailing ".0". */
    public static String plain(float value) {
        if (value == (long) value) {
            return Long.toString((long) value);
        }
        return String.format(java.util.Locale.US, "%.1f", value);
    }
}
