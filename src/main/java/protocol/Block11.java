package protocol;

/**
 * Device block type 11: the words and scaled values (tenths) at the given payload offsets.
 */
public final class Block11 {
    public int wordAt0;
    public byte byteAt2;
    public int wordAt3;
    public float valueAt5;
    public float valueAt7;
    public int wordAt9;
    public int wordAt11;
}
