/*
 * Terrain reading with status, id, height and warning values, printed in labelled form for logs.
 */
package app.core;

import java.util.Locale;

/**
 * 地形数据
 */
public final class TerrainInfo {
    public byte status;
    public byte id;
    public short height;
    public short warn;

    @Override
    public String toString() {
        return String.format(Locale.US,
                "TerrainInfo{status=%d, id=%d, height=%d, warn=%d}",
                status, id, height, warn);
    }
}
