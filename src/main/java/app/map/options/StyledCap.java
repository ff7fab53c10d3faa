/*
 * Line cap whose text form depends only on its type: 0 prints ButtCap, 1 prints RoundCap, and any
 * other value prints SquareCap.
 */
package app.map.options;

public final class StyledCap extends Cap {
    public final int type;

    public StyledCap() {
        // The no-argument form passes code 0 with no bitmap or float to Cap and sets type 0, so it
        // prints as ButtCap.
        super(0, null, null);
        this.type = 0;
    }

    @Override
    public final String toString() {
        switch (this.type) {
            case 0:
                return "[ButtCap]";
            case 1:
                return "[RoundCap]";
            default:
                return "[SquareCap]";
        }
    }

    public StyledCap(int code, BitmapDescriptor bitmapDescriptor, Float floatValue, int type) {
        super(code, bitmapDescriptor, floatValue);
        this.type = type;
    }
}
