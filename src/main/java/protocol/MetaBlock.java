package protocol;

/**
 * Message 14: a position report (longitude, latitude in degrees) with the scaled values and words at the given payload offsets.
 */
public final class MetaBlock {
    public short shortAt0;
    public double longitude;
    public double latitude;
    public float valueAt10;
    public float valueAt14;
    public short byteAt16;
    public short shortAt17;
    public short byteAt19;
    public short shortAt20;
    public short shortAt22;
    public float valueAt24;
}
