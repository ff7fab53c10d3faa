package coroutines.core;

import java.util.ArrayDeque;

/**
 * A thread's event loop for unconfined resumes: while one runs on the thread (an unconfined use is
 * counted in the high 32 bits of the use count), further resumes are queued and run in turn by
 * processUnconfinedEvent instead of nesting.
 */
public final class PlanObserver {
    private long useCount;
    private ArrayDeque<DispatchedTask> unconfinedQueue;

    private static long delta(boolean unconfined) {
        return unconfined ? 1L << 32 : 1L;
    }

    public void incrementUseCount(boolean unconfined) {
        useCount += delta(unconfined);
    }

    public void decrementUseCount(boolean unconfined) {
        useCount -= delta(unconfined);
    }

    public boolean isUnconfinedLoopActive() {
        return useCount >= delta(true);
    }

    public void dispatchUnconfined(DispatchedTask task) {
        if (unconfinedQueue == null) {
            unconfinedQueue = new ArrayDeque<>();
        }
        unconfinedQueue.addLast(task);
    }

    /** Runs the first queued task; false when none is queued. */
    public boolean processUnconfinedEvent() {
        DispatchedTask task = unconfinedQueue == null ? null : unconfinedQueue.pollFirst();
        if (task == null) {
            return false;
        }
        task.run();
        return true;
    }
}
