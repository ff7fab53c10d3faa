/*
 * Lazily created, process-wide holder of one AppExecutors. It also offers a static dispatcher that
 * forwards tasks to that holder's pool.
 */
package app.executor;


/**
 * Hub 类，作为全局的执行线程调度处
 */
public final class ExecutorHub extends Object {
    public final  static DispatchExecutor backgroundDispatcher =new DispatchExecutor(0);

    public final AppExecutors executors;

    public volatile static ExecutorHub instance;


    public static ExecutorHub getInstance() {
        if (instance != null) {
            return instance;
        }
        // The volatile field publishes a fully built hub, and the second null check stops two
        // racing threads from each creating one.
        synchronized (ExecutorHub.class) {
            if (instance == null) {
                instance = new ExecutorHub();
            }
        }
        return instance;
    }

    public ExecutorHub() {
        executors = new AppExecutors();
    }


}
