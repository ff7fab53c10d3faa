package protocol;

/**
 * Device block type 17 (the boom sensors): the word at payload offset 1, which AlertCollector reads as their fault bits.
 */
public final class Block17 {
    public int wordAt1;
}
