package protocol;

/**
 * Device block type 14: the words at payload offsets 1 and 3.
 */
public final class Block14 {
    public int wordAt1;
    public int wordAt3;
}
