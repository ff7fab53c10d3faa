package protocol;

/**
 * Device block type 13: the first byte, a value in hundredths and four signed words.
 */
public final class Block13 {
    public int byteAt0;
    public float valueAt2;
    public short shortAt6;
    public short shortAt8;
    public short shortAt10;
    public short shortAt12;
}
