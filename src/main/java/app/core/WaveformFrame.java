package app.core;

/**
 * 波形帧数据
 */
public final class WaveformFrame {
    /**
     * The left and right arrays have no enforced equal length.
     */
    public boolean active;
    public byte channel;
    public float offset;
    public float gain;
    public short[] left;
    public short[] right;
}
