package coroutines.core;

/** The event loop of each thread, made on first use. */
public final class EventLoops {
    private static final ThreadLocal<PlanObserver> LOOP = ThreadLocal.withInitial(PlanObserver::new);

    private EventLoops() {
    }

    public static PlanObserver currentEventLoop() {
        return LOOP.get();
    }
}
