package protocol;

/**
 * Device block type 10 (one smart battery): cell voltages in volts, cycle count, pack voltage (V), current (A), temperature (degrees C), charge percent and capacity (mAh).
 * AlertCollector reads its id as the warning's system (0x0A, 0x0B, 0x0F) and its capacity as the flag bits.
 */
public final class BatteryInfo {
    public byte id;
    public float[] cellVoltages;
    public short cycleCount;
    public float voltage;
    public float current;
    public float temperature;
    public byte percent;
    public int capacity;
}
