/*
 * Mutable sample with two double values, a rank, three floats and several byte and short markers.
 */
package app.core;

/**
 * 遥测样本
 */
public final class TelemetrySample {
    public double latValue;
    public double lonValue;
    public short rank;
    public float weight;
    public float ratio;
    public float speed;
    public byte flag;
    public byte level;
    public byte kind;
    public short sequence;
}
