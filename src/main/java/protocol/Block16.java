package protocol;

/**
 * Device block type 16: the status code (byteAt0; codes 5 to 8 refresh the link's status flag), words, values in hundredths and two signed words.
 */
public final class Block16 {
    public short byteAt0;
    public int wordAt1;
    public int wordAt3;
    public float valueAt5;
    public float valueAt7;
    public int wordAt9;
    public int wordAt11;
    public short shortAt13;
    public short shortAt15;
}
