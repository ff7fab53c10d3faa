package common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The thread pools of the image-transmission and RC link code. executor runs the long-lived link
 * loops (read, write, process, decode), so it is an unbounded cached pool; ioExecutor runs file
 * work one task at a time. ConnectionManager.release shuts the pools down and drops the instance,
 * so the next getInstance builds fresh ones.
 */
public final class AppExecutors {

    public static AppExecutors instance;

    public ExecutorService executor;
    public ExecutorService ioExecutor;
    public ExecutorService backgroundExecutor;

    private AppExecutors() {
        executor = Executors.newCachedThreadPool();
        ioExecutor = Executors.newSingleThreadExecutor();
        backgroundExecutor = Executors.newSingleThreadExecutor();
    }

    public static synchronized AppExecutors getInstance() {
        if (instance == null) {
            instance = new AppExecutors();
        }
        return instance;
    }
}
