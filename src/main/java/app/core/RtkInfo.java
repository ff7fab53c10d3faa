/*
 * RTK state record: a status byte, type, strength and source bytes for location and for direction,
 * and two antenna bytes.
 */
package app.core;

import java.util.Locale;

/**
 * RTK 信息
 */
public final class RtkInfo {
    public byte status;
    public byte locType;
    public byte locStrength;
    public byte locSource;
    public byte dirType;
    public byte dirStrength;
    public byte dirSource;
    public byte ant1;
    public byte ant2;

    @Override
    public String toString() {
        // Labels use underscore names, so log text reads loc_type rather than the field name
        // locType.
        return String.format(Locale.US,
                "RTKInfo{status=%d, loc_type=%d, loc_strength=%d, loc_source=%d, " +
                "dir_type=%d, dir_strength=%d, dir_source=%d, ant1=%d, ant2=%d}",
                status, locType, locStrength, locSource,
                dirType, dirStrength, dirSource, ant1, ant2);
    }
}
