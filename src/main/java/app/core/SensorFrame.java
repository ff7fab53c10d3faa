package app.core;

/**
 * 传感器数据帧
 */
public final class SensorFrame {
    /**
     * No check ties startIndex or sampleCount to the length of samples.
     */
    public short flags;
    public short channel;
    public float average;
    public float minValue;
    public float maxValue;
    public float[] samples;
    public String label;
    public int startIndex;
    public int sampleCount;
    public int index;
    /**
     * The battery's charge in % as the battery rows show it (against the warning levels of
     * parameters 36 and 37).
     */
    public float percent;
    /** A battery pack's capacity (mAh; only layout version 51 of message 8 sends it). */
    public int capacity;
}
