package chart.util;

import java.util.ArrayDeque;

/** A text or box size in pixels, taken from {@link #pool} and handed back to it after use. */
public final class TextSize {

    public static final Pool pool = new Pool();

    public float width;
    public float height;

    /** Reuses the sizes handed back; a new size when none is left. */
    public static final class Pool {
        private final ArrayDeque<TextSize> free = new ArrayDeque<>();

        public synchronized Object obtain() {
            TextSize size = free.poll();
            return size != null ? size : new TextSize();
        }

        public synchronized void recycle(Object size) {
            TextSize s = (TextSize) size;
            s.width = 0;
            s.height = 0;
            free.push(s);
        }
    }
}
