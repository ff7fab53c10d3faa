package com.galbedex.rcsdk.internal.product.ar8030;

/**
 * Band state of an AR8030 side, filled in by the native helper (nativeGetBandInfo2): whether the
 * band is chosen automatically, and the band in use (0 = 1G, 1 = 2.4G, 2 = 5.8G, as the band
 * commands number them). Field names follow AR8030ChanInfo's native-filled fields.
 */
public class AR8030BandInfo implements Cloneable {

    private int auto_mode;

    private int band;

    public int getAuto_mode() {
        return auto_mode;
    }

    public void setAuto_mode(int auto_mode) {
        this.auto_mode = auto_mode;
    }

    public int getBand() {
        return band;
    }

    public void setBand(int band) {
        this.band = band;
    }

    @Override
    public AR8030BandInfo clone() {
        try {
            return (AR8030BandInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return "AR8030BandInfo{auto_mode=" + auto_mode + ", band=" + band + "}";
    }
}
