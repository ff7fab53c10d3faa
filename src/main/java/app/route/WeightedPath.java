package app.route;

import java.util.List;

/**
 * A point list with its length stored beside it, not recomputed from the list.
 */
public final class WeightedPath {
    public final double length;

    public final List points;

    public WeightedPath(List points, double length) {
        this.length = length;
        this.points = points;
    }
}
