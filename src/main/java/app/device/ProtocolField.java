/*
 * Mutable description of one protocol field: a fixed type, name and size, plus a changeable string
 * value, timestamp and enabled and visible flags.
 */
package app.device;

public final class ProtocolField {
    public final int type;
    public final String name;
    public final int size;
    public String value;
    public long timestamp;
    public boolean enabled;
    public boolean visible;

    public ProtocolField(int type, String name, int size, String value, boolean visible, boolean enabled) {
        this.type = type;
        this.name = name;
        this.size = size;
        this.value = value;
        // The timestamp starts at zero; note that the constructor takes visible before enabled.
        timestamp = 0L;
        this.visible = visible;
        this.enabled = enabled;
    }
}
