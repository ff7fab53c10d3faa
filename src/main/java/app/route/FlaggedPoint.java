package app.route;

import app.geometry.CurvePoint;

public final class FlaggedPoint extends CurvePoint {
    public final boolean isLast;
    public final int type;

    public FlaggedPoint(double x, double y, boolean isLast, int type) {
        super(x, y);
        this.isLast = isLast;
        this.type = type;
    }
}
