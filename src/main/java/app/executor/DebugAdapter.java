package app.executor;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread factory of AppExecutors' background pool: numbered threads, so a debugger or a stack dump
 * tells the workers apart.
 */
public final class DebugAdapter implements ThreadFactory {
    private final AtomicInteger count = new AtomicInteger();

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, "AppExecutors-" + count.incrementAndGet());
    }
}
