package protocol;

/**
 * One battery pack of message 8: cell voltages (V), serial number, cycle count, pack voltage (V), current (A), temperature (degrees C), charge percent, health, status and capacity (mAh; only layout version 51 sends it).
 */
public final class BatteryPack {
    public float[] cellVoltages;
    public String serialNumber;
    public int cycleCount;
    public float voltage;
    public float current;
    public float temperature;
    public byte percent;
    public short health;
    public short status;
    public int capacity;
}
