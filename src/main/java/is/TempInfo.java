package is;

/** A temperature (degrees C) at a point of the thermal image, in view pixels. */
public final class TempInfo {
    public float temp;
    public int x;
    public int y;

    @Override
    public String toString() {
        return "TempInfo(" + temp + " @ " + x + "," + y + ")";
    }
}
