package protocol;

/**
 * Device block type 12 (the seeder): the bytes and words at the given payload offsets (wordAt7 is ten times the wire value);
 * AlertCollector reads byteAt0 as its fault bits.
 */
public final class Block12 {
    public int byteAt0;
    public short byteAt1;
    public int wordAt2;
    public short byteAt4;
    public int wordAt5;
    public int wordAt7;
}
