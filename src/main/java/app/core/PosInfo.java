/*
 * One position fix: time, fix quality, coordinates, heading and satellite count.
 */
package app.core;

import java.util.Locale;

/**
 * 位置信息
 */
public final class PosInfo {
    public long time;    // 时间
    public int quality;   // 定位质量
    public double lat;   // 纬度
    public double lon;   // 经度
    public float heading;    // 航向角
    public int satCount;    // 卫星数

    @Override
    public String toString() {
        // Prints as a POS line in field order, with seven-decimal coordinates and a one-decimal
        // heading.
        return String.format(Locale.US, "POS:%d,%d,%.7f,%.7f,%.1f,%d",
                time, quality, lat, lon, heading, satCount);
    }
}
