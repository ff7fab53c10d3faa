/*
 * Radar reading with status, id, two float distances and a warning value, printed in labelled form
 * for logs.
 */
package app.core;

import java.util.Locale;

/**
 * 雷达数据
 */
public final class RadarInfo {
    public byte status;
    public byte id;
    public float distX;
    public float distY;
    public short warn;

    @Override
    public String toString() {
        return String.format(Locale.US,
                "RadarInfo{status=%d, id=%d, dist_x=%f, dist_y=%f, warn=%d}",
                status, id, distX, distY, warn);
    }
}
