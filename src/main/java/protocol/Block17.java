package protocol;

/**
 * Device block type 17: the word at payload offset 1.
 */
public final class Block17 {
    public int wordAt1;
}
