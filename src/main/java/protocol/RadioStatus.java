package protocol;

/**
 * Device block type 6 (radio link status): the bytes at payload offsets 0, 1, 3, 4 and 5.
 */
public final class RadioStatus {
    public byte byteAt0;
    public byte byteAt1;
    public byte byteAt3;
    public byte byteAt4;
    public byte byteAt5;
}
