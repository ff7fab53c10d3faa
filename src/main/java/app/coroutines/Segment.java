package app.coroutines;

import app.dispatch2.SpanTracker;

import java.util.concurrent.atomic.AtomicLongFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * One array segment of {@link LockFreeQueue}. The state word packs the head index (bits 0-29),
 * the tail index (bits 30-59), the frozen flag (bit 60) and the closed flag (bit 61).
 */
public final class Segment {
    /**
     * _next is set only by the CAS from null in nextSegment, so it changes at most once.
     */
    public static final AtomicReferenceFieldUpdater NEXT_UPDATER = AtomicReferenceFieldUpdater.newUpdater(Segment.class, Object.class, "_next");
    public static final AtomicLongFieldUpdater STATE_UPDATER = AtomicLongFieldUpdater.newUpdater(Segment.class, "_state");
    /**
     * Sentinel that tells callers a frozen segment apart from an empty one, which returns null.
     */
    public static final SpanTracker removeFrozen = new SpanTracker("REMOVE_FROZEN", 2);

    private volatile long _state;

    public final int size;
    public final boolean singleProducer;
    public final AtomicReferenceArray data;
    private volatile Object _next;
    /**
     * capacity - 1. index & mask gives the slot, for example index 11 with capacity 8 maps to slot
     * 3.
     */
    public final int mask;

    /**
     * capacity must be a power of two no larger than 2^30; both rules are checked below.
     */
    public Segment(int capacity, boolean singleProducer) {
        this.size = capacity;
        this.singleProducer = singleProducer;
        mask = capacity - 1;
        data = new AtomicReferenceArray<>(capacity);

        if (!(mask <= 0x3fffffff)) { // indices are 30 bits wide
            throw new IllegalStateException("Check failed.");
        }

        // capacity must be a power of two
        if (!((capacity & mask) == 0)) {
            throw new IllegalStateException("Check failed.");
        }
    }

    /**
     * Closes this segment.
     *
     * @return {@code true} if the segment is closed, {@code false} if it was frozen first
     */
    public final boolean markClosed() {
        while (true) {
            long state = STATE_UPDATER.get(this);
            if ((state & 0x2000000000000000L) != 0L) { // already closed
                return true;
            } else if ((state & 0x1000000000000000L) != 0L) { // frozen
                return false;
            } else if (STATE_UPDATER.compareAndSet(this, state, state | 0x2000000000000000L)) {
                // Sets only the closed bit; the indices and the frozen bit are left unchanged.
                return true;
            }
        }
    }

    /**
     * Adds an element.
     *
     * @return 0 when added, 1 when the segment is full or frozen, 2 when it is closed
     */
    public final int tryAddElement(Runnable runnable) {
        while (true) {
            long state = STATE_UPDATER.get(this);
            if ((state & 0x3000000000000000L) != 0L) { // frozen or closed
                // Closed wins: when both bits are set, the caller gets 2, not 1.
                return (state & 0x2000000000000000L) != 0L ? 2 : 1;
            }

            final int pop = (int) (state & 0x3fffffffL);
            // Head and tail are 30-bit counters that wrap at 2^30; only their masked low bits pick
            // slots.
            final int push = (int) ((state & 0xfffffffc0000000L) >> 30);
            int mask = this.mask;
            // Capacity 8, head 0 and tail 6 already count as full, because (6+2)&7 == 0.
            if (((push + 2) & mask) == (pop & mask)) return 1; // full

            // With several producers, a slot can still hold an element until its remover clears
            // it.
            if (!singleProducer && data.get(push & mask) != null) {
                // slot not cleaned yet; large segments retry while at most half full
                if (size >= 1024 && ((push - pop) & 0x3fffffff) <= (size >> 1)) {
                    continue;
                }
                // Small segments, or segments more than half full, give up, which makes the caller
                // move to a larger segment.
                return 1;
            }

            // Claims the tail slot by bumping the tail; the head and flag bits are kept, and the
            // tail wraps at 2^30.
            if (STATE_UPDATER.compareAndSet(this, state, (state & 0xf00000003fffffffL) | ((long) ((push + 1) & 0x3fffffff) << 30))) {
                // The element is written after the claim, so readers can briefly see null in a
                // claimed slot.
                data.set(push & mask, runnable);
                {
                    // if the segment got frozen meanwhile, replace the placeholder copied into the next segment
                    Segment cur = this;
                    cur_loop:
                    while ((STATE_UPDATER.get(cur) & 0x1000000000000000L) != 0L) {
                        // While copying, the successor may have stored a Placeholder for this
                        // index instead of the element.
                        cur = cur.nextSegment();
                        AtomicReferenceArray curData = cur.data;
                        final int slot = cur.mask & push;
                        Object oldObj = curData.get(slot);
                        // Replace only a Placeholder that carries exactly this index; any other
                        // value ends the walk.
                        if (oldObj instanceof Placeholder && ((Placeholder) oldObj).index == push) {
                            curData.set(slot, runnable);
                        } else {
                            cur = null;
                        }
                        if (cur == null) break cur_loop;
                    }
                    return 0;
                }
            }
            // keep repeating if CAS failed
        }
    }

    /**
     * Freezes this segment and returns the next one, creating it if needed.
     */
    public final Segment nextSegment() {
        while (true) { // lock-free loop on this._state
            // Freeze first, so that no add or remove can move the head or tail while elements are
            // copied.
            long oldState = STATE_UPDATER.get(this);

            if ((oldState & 0x1000000000000000L) == 0L) {
                long newState = (oldState | 0x1000000000000000L);
                if ((STATE_UPDATER.compareAndSet(this, oldState, newState))) {
                    // Keep the frozen snapshot; the head and tail read below come from it.
                    oldState = newState;
                } else continue;
            }
            while (true) {
                Segment next = (Segment) NEXT_UPDATER.get(this);
                if (next != null) return next;
                // The successor doubles capacity, for example 8 to 16; the constructor rejects
                // sizes beyond 2^30.
                Segment newNext = new Segment(size * 2, singleProducer);
                int pop = (int) (oldState & 0x3fffffffL);
                int push = (int) ((oldState & 0xfffffffc0000000L) >> 30);
                // transfer elements
                while (true) {
                    int mask = this.mask;
                    int slot = pop & mask;
                    // Stops at the tail slot. Elements keep their logical index, remapped by the
                    // larger mask.
                    if (slot == (mask & push)) break;
                    Object e = data.get(slot);
                    if (e == null) {
                        // A claimed slot whose element is not yet written gets a Placeholder for
                        // the adder to replace.
                        e = new Placeholder(pop);
                    }
                    newNext.data.set(pop & newNext.mask, e);
                    pop++;
                }
                // The successor inherits the head, tail and closed bit, but not the frozen bit.
                STATE_UPDATER.set(newNext, (oldState & 0xefffffffffffffffL));

                // Several threads may build a successor. Only the first CAS installs one, and the
                // next read returns it.
                while (!NEXT_UPDATER.compareAndSet(this, null, newNext) && NEXT_UPDATER.get(this) == null) {}
            }
        }
    }

    /**
     * Removes the first element.
     *
     * @return the element, {@code null} when there is none, or {@link #removeFrozen} when the segment is frozen
     */
    public final Object tryRemoveFirst() {
        while (true) {
            long oldState = STATE_UPDATER.get(this);
            // A frozen segment is being copied; callers must move to its successor instead.
            if ((oldState & 0x1000000000000000L) != 0L)
                return removeFrozen;

            int pop = (int) (oldState & 0x3fffffffL);
            int mask = this.mask;
            final int slot = pop & mask;
            if ((((int) ((oldState & 0xfffffffc0000000L) >> 30)) & mask) == slot) return null; // empty

            final Object data_pop = data.get(slot);
            if (data_pop == null) {
                // Slot claimed but not yet written: a single producer reports empty, other
                // producers spin until the element appears.
                if (singleProducer) return null;
                continue;
            }

            // The adder has not yet replaced this marker, so report empty rather than return it.
            if (data_pop instanceof Placeholder) {
                return null;
            }

            pop++;
            long newPop = pop & 0x3fffffff;
            // Advancing the head wraps at 2^30, so 0x3fffffff plus one becomes 0; the tail and
            // flags stay the same.
            if (STATE_UPDATER.compareAndSet(this, oldState, (oldState & ~0x3fffffffL) | newPop)) {
                // Clearing frees the slot for reuse after wrap-around; adders refuse a slot while
                // it is non-null.
                data.set(slot, null);
                return data_pop;
            }

            if (singleProducer) {
                // the segment was frozen meanwhile: advance the head in the current segment
                Segment cur = this;
                cur_loop:
                while (true) {
                    long curState = STATE_UPDATER.get(cur);
                    int curPop = (int) (curState & 0x3fffffffL);
                    if ((curState & 0x1000000000000000L) != 0L) {
                        cur = cur.nextSegment();
                    } else {
                        // Sets the head of the first unfrozen segment to newPop, retrying if its
                        // state changed.
                        if (!(STATE_UPDATER.compareAndSet(cur, curState, (curState & ~0x3fffffffL) | newPop))) {
                            continue;
                        }
                        // Clears the slot at that segment's old head, which holds the copied
                        // element.
                        cur.data.set(cur.mask & curPop, null);
                        cur = null;
                    }
                    if (cur == null) break cur_loop;
                }
                return data_pop;
            }
        }
    }
}
