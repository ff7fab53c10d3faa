/*
 * Creates threads that all bear the one name given at construction and that drop to background
 * priority before running their task.
 */
package emojicompat;

import android.os.Process;

import java.util.concurrent.ThreadFactory;

/**
 * Makes background-priority threads that all carry the given name.
 */
public final class NamedThreadFactory implements ThreadFactory {
    public final String name;

    public NamedThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(final Runnable runnable) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The priority is set inside the new thread, because Process.setThreadPriority
                // with one argument changes only the calling thread.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                runnable.run();
            }
        }, name);
        return thread;
    }
}
