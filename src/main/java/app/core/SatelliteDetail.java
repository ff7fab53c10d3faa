/*
 * Summarises one satellite system: used, visible and total counts, per-satellite signal values and
 * three precision factors, printed as one comma line.
 */
package app.core;

import java.util.Locale;

/**
 * 卫星详情
 */
public final class SatelliteDetail {
    public byte system;
    public int used;
    public int visible;
    public int total;
    public float[] snrs;
    public float hdop; // 水平精度因子 (Horizontal Dilution of Precision)
    public float vdop; // 垂直精度因子 (Vertical Dilution of Precision)
    public float pdop; // 位置精度因子 (Position Dilution of Precision)

    @Override
    public String toString() {
        // The system byte is not printed; precision factors print with two, two and one decimals.
        return String.format(Locale.US, "%d,%d,%d,%s,%.2f,%.2f,%.1f",
                used, visible, total, concat(snrs), hdop, vdop, pdop);
    }

    /**
     * Joins values as two-decimal numbers with colons, e.g. {40, 38.5} gives 40.00:38.50.
     */
    private String concat(float[] snrs) {
        StringBuilder builder = new StringBuilder();
        for (float snr : snrs) {
            builder.append(String.format(Locale.US, "%.2f:", snr));
        }
        // Drops the trailing colon; an empty array leaves an empty string.
        if (builder.length() > 0) builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }
}
