package app.core;

/**
 * Boom sensor warning block of the device list (type 0x0011): one fault bit per boom sensor.
 */
public final class EFTBoomSensorData {
    public int mask;
}
