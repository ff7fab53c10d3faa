package protocol;

/**
 * Device block type 5: the status bytes at payload offsets 0-1, 3-5 and 7-10.
 */
public final class MemoryStatus {
    public byte byteAt0;
    public byte byteAt1;
    public byte byteAt3;
    public byte byteAt4;
    public byte byteAt5;
    public byte byteAt7;
    public byte byteAt8;
    public byte byteAt9;
    public byte byteAt10;
}
