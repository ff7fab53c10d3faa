package protocol;

/**
 * Message 26 (device identity): the mapped device type and number, whether it asks for an update, its hardware id, software id and vendor, and when it was received.
 */
public final class KeyHolder {
    public short deviceType;
    public short deviceNumber;
    public boolean update;
    public String hardwareId;
    public String softwareId;
    public String vendor;
    public long time;
}
