/*
 * An unbounded queue of Runnables built from chained Segments, starting with one multi-producer
 * segment of capacity 8. Each operation works on the current segment. When that segment reports it
 * is full or frozen, nextSegment freezes it and returns a successor of twice the capacity holding
 * the remaining elements. The queue then moves _cur forward by CAS and retries.
 */
package app.coroutines;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public class LockFreeQueue {
    private volatile Object _cur = new Segment(8, false);
    public static final AtomicReferenceFieldUpdater UPDATER =
            AtomicReferenceFieldUpdater.newUpdater(LockFreeQueue.class, Object.class, "_cur");

    public final void close() {
        while (true) { // lock-free loop on cur
            Segment cur = (Segment) UPDATER.get(this);
            // markClosed returns false only when the segment was frozen first, so closing moves on
            // to the successor.
            if (cur.markClosed()) return;
            Segment next = cur.nextSegment();
            // Spins until this thread advances _cur or sees that another thread already moved it
            // off cur.
            while (!UPDATER.compareAndSet(this, cur, next) && UPDATER.get(this) == cur) {}
        }
    }

    public final boolean addLast(Runnable runnable) {
        while (true) { // lock-free loop on cur
            Segment cur = (Segment) UPDATER.get(this);
            int result = cur.tryAddElement(runnable);
            if (result == 0) return true; // successfully added
            if (result == 2) return false; // queue is closed
            if (result != 1) continue;
            Segment next = cur.nextSegment();
            while (!UPDATER.compareAndSet(this, cur, next) && UPDATER.get(this) == cur) {}
        }
    }

    /**
     * Reads only the current segment. Subtraction binds tighter than &, so this is (tail - head)
     * masked to 30 bits, which survives index wraparound. For example, head 0x3fffffff and tail 1
     * give 2.
     */
    public final int size() {
        Segment cur = (Segment) UPDATER.get(this);
        long state = Segment.STATE_UPDATER.get(cur);
        // tail minus head, both packed into the state word
        return (int) ((state & 0xfffffffc0000000L) >> 30) - (int) (state & 0x3fffffffL) & 0x3fffffff;
    }

    /**
     * Returns null when the queue is empty. A removeFrozen answer means the segment was frozen, so
     * the loop moves to its successor and retries.
     */
    public final Object removeFirstOrNull() {
        while (true) {
            Segment cur = (Segment) UPDATER.get(this);
            Object next = cur.tryRemoveFirst();
            if (next != Segment.removeFrozen) return next;
            Segment nextSegment = cur.nextSegment();
            while (!UPDATER.compareAndSet(this, cur, nextSegment) && UPDATER.get(this) == cur) {}
        }
    }
}
