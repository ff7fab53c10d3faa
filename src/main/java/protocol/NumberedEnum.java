package protocol;

/**
 * An enum of a message field: each constant has the number it is sent as on the wire.
 */
public interface NumberedEnum {
    int getNumber();
}
