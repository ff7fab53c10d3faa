package protocol;

/**
 * Device block type 22: the word at payload offset 3.
 */
public final class Block22 {
    public int wordAt3;
}
