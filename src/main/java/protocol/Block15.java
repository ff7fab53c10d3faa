package protocol;

/**
 * Device block type 15: the words at payload offsets 1, 3, 5 and 7.
 */
public final class Block15 {
    public int wordAt1;
    public int wordAt3;
    public int wordAt5;
    public int wordAt7;
}
