/*
 * Five byte-sized GNSS status fields, printed in labelled form; the label text spells the name as
 * GNSSInfo.
 */
package app.core;

import java.util.Locale;

/**
 * GNSS 信息
 */
public final class GnssInfo {
    public byte status;
    public byte type;
    public byte strength;
    public byte source;
    public byte sate;

    @Override
    public String toString() {
        return String.format(Locale.US,
                "GNSSInfo{status=%d, type=%d, strength=%d, source=%d, sate=%d}",
                status, type, strength, source, sate);
    }
}
