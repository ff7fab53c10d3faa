/*
 * Plain mutable record of one motion sample's tick, id, accel, bias, gyro and counters.
 */
package app.core;

/**
 * 运动样本
 */
public final class MotionSample {
    public int tick;
    public int id;
    public float accel;
    public float bias;
    public float gyro;
    public int seq;
    public int count;
}
