package app.core;

/**
 * Battery warning block of the device list (type 0x000A): the system that raised it (0x0A battery
 * slots, 0x0B charger/calibration, 0x0F pack fault code in the low byte) and its flag bits.
 */
public final class BatteryInfo {
    public byte system;
    public int visible;
}
