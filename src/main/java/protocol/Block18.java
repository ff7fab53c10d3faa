package protocol;

/**
 * Device block type 18: the words at payload offsets 11 and 13.
 */
public final class Block18 {
    public int wordAt11;
    public int wordAt13;
}
