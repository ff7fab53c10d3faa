/*
 * Plain record of one AB point: a timestamp, a line number, coordinates and two extra float
 * values.
 */
package app.core;

import java.util.Locale;

/**
 * AB点信息
 */
public final class AbInfo {
    public long abTime;   // 时间戳
    public short abCount;    // AB线编号
    public double abLat;    // 纬度
    public double abLon;    // 经度
    public float ab1;
    public float ab2;

    @Override
    public String toString() {
        // Locale.US keeps a dot as the decimal point; coordinates print with seven decimals.
        return String.format(Locale.US, "AB:%d,%d,%.7f,%.7f,%.1f,%.1f",
                abTime, abCount, abLat, abLon, ab1, ab2);
    }
}
