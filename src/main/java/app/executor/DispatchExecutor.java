/*
 * Executor whose mode chooses where a task runs. Mode 0 sends the task to the shared background
 * pool, and any other mode runs it on the calling thread before execute returns.
 */
package app.executor;

import java.util.concurrent.Executor;

public final class DispatchExecutor implements Executor {
    public final int mode;

    public DispatchExecutor(int mode) {
        this.mode = mode;
    }

    @Override
    public final void execute(Runnable runnable) {
        switch (mode) {
            case 0: {
                // 后台线程池（通用）
                ExecutorHub.getInstance().executors.backgroundExecutor.execute(runnable);
                return;
            }
            default: {
                // 当前线程（直接执行）
                runnable.run();
            }
        }
    }
}
