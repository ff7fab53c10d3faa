/*
 * Holds a fixed pool of four background threads, made by DebugAdapter, and a static helper that
 * builds asynchronous Handlers for a given Looper.
 */
package app.executor;



import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// 后台线程池（4 个线程） + 异步 Handler 创建
public  final class AppExecutors extends Object {
    public volatile Handler mainHandler;
    public final Object lock = new Object();


    public final ExecutorService backgroundExecutor; // 通用

    public AppExecutors() {
        DebugAdapter threadFactory = new DebugAdapter();
        // A fixed pool never grows past 4 threads, and extra tasks wait in its queue.
        backgroundExecutor = Executors.newFixedThreadPool(4, threadFactory);
    }


    public  static Handler createHandler(Looper looper) {
        // API 28 and later have the public createAsync factory. Messages from an async handler are
        // not held back by synchronization barriers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Handler.createAsync(
                    looper);
        }

        // Older releases have no public factory, so the hidden constructor taking Looper, Callback
        // and boolean is called with async set to true.
        try {
            // 通过反射调用隐藏的构造方法，创建异步 Handler；失败时退回普通 Handler
            Class<?>[] cls = new Class[]{
                    Looper.class, Handler.Callback.class, boolean.class};
            return Handler.class
                    .getDeclaredConstructor(cls)
                    .newInstance(looper, null, true);
        } catch (IllegalAccessException | InstantiationException
                | NoSuchMethodException e) {
            // Any reflection failure falls back to an ordinary synchronous Handler on the same
            // looper.
            return new Handler(looper);
        } catch (InvocationTargetException e) {
            return new Handler(looper);
        }
    }
}
