package chart.util;

import java.util.ArrayDeque;

/**
 * Where text is anchored, as fractions of its size (0.5, 0.5 is its centre); also a value offset.
 * Taken from {@link #pool} and handed back to it after use.
 */
public final class AnchorPoint {

    public static final Pool pool = new Pool();

    public float x;
    public float y;

    /** Reuses the points handed back; a new point when none is left. */
    public static final class Pool {
        private final ArrayDeque<AnchorPoint> free = new ArrayDeque<>();

        public synchronized Object obtain() {
            AnchorPoint point = free.poll();
            return point != null ? point : new AnchorPoint();
        }

        public synchronized void recycle(Object point) {
            AnchorPoint p = (AnchorPoint) point;
            p.x = 0;
            p.y = 0;
            free.push(p);
        }
    }
}
