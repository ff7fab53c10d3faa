package protocol;

/**
 * Device block type 26: the signed words at payload offsets 1 and 3.
 */
public final class Block26 {
    public short shortAt1;
    public short shortAt3;
}
