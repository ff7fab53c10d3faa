package chart.util;

import java.util.ArrayDeque;

/** A chart point in double precision, taken from {@link #pool} and handed back to it after use. */
public final class PointF2 {

    public static final Pool pool = new Pool();

    public double x;
    public double y;

    /** Reuses the points handed back; a new point when none is left. */
    public static final class Pool {
        private final ArrayDeque<PointF2> free = new ArrayDeque<>();

        public synchronized Object obtain() {
            PointF2 point = free.poll();
            return point != null ? point : new PointF2();
        }

        public synchronized void recycle(Object point) {
            PointF2 p = (PointF2) point;
            p.x = 0;
            p.y = 0;
            free.push(p);
        }
    }
}
