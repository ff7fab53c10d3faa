/*
 * Holds an index, a score, a segment and a weight. toString prints them as "(index)
 * score(b:weight) segment" with two decimals, so index 3, score 1.234 and weight 0.5 give "(3)
 * 1.23(b:0.50) " followed by the segment's text.
 */
package app.route;

import app.geometry.Segment;

import java.util.Arrays;
import java.util.Locale;

public final class RankedPoint {
    public final int index;
    public final double score;
    public final Segment point;
    public final double weight;

    public RankedPoint(int index, double score, Segment point, double weight) {
        this.index = index;
        this.score = score;
        this.point = point;
        this.weight = weight;
    }

    final public String toString() {
        Object[] objArr = {Integer.valueOf(this.index), Double.valueOf(this.score), Double.valueOf(this.weight), this.point};
        // Locale.US keeps the decimal separator a dot on any device locale.
        return String.format(Locale.US, "(%d) %.2f(b:%.2f) %s", Arrays.copyOf(objArr, objArr.length));
    }
}
