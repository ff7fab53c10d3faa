package app.core;

/**
 * 波形帧数据
 */
public final class WaveformFrame implements device.PumpInfo {
    /**
     * The left and right arrays have no enforced equal length.
     */
    public boolean active;
    public byte channel;
    public float offset;
    public float gain;
    public short[] left;
    public short[] right;

    /** The pump's lowest flow in L/min: the calibration's gain. */
    @Override
    public float getMinFlow() {
        return gain;
    }

    /** The pump's highest flow in L/min: the calibration's offset. */
    @Override
    public float getMaxFlow() {
        return offset;
    }
}
