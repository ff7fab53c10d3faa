/*
 * Loads EmojiCompat data on a background thread. The constructor settles which Context to keep,
 * and each initialize call builds a new pool that holds at most one thread. It then hands this
 * object, the helpers and the pool to a runnable and runs that runnable on the pool.
 */
package app.emoji;

import android.content.Context;

import app.nav.ReflectionHelpers;
import emojicompat.Initializer;
import emojicompat.NamedThreadFactory;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * EmojiCompat 加载器：在单线程后台线程池中执行加载任务
 */
public final class EmojiInitializer implements Initializer {
    public final Context context;

    /**
     * Only param 1 swaps in the application Context; EmojiInitializerHolder passes 0, so the
     * Context it has already resolved is kept as given.
     */
    public EmojiInitializer(Context context, int param) {
        // 1：使用应用级 Context；其他值：直接使用传入的 Context
        switch (param) {
            case 1:
                this.context = context.getApplicationContext();
                break;
            default:
                this.context = context;
                break;
        }
    }

    @Override
    public void initialize(ReflectionHelpers reflectionHelpers) {
        // The pool has zero core threads and a maximum of one, and its LinkedBlockingDeque is
        // unbounded, so tasks queue behind a single worker that can be dropped after 15 idle
        // seconds.
        ThreadPoolExecutor threadPool = new ThreadPoolExecutor(
                0,
                1,
                15L,
                TimeUnit.SECONDS,
                new LinkedBlockingDeque<>(),
                new NamedThreadFactory("EmojiCompatInitializer")
        );
        // The keep-alive of 15 seconds is above zero, which this call needs; a zero keep-alive
        // would make it throw IllegalArgumentException.
        threadPool.allowCoreThreadTimeOut(true);

        // 执行初始化任务
        Runnable requestHandler = new com.mapbox.common.o_2(this, reflectionHelpers, threadPool, 1);
        // A new pool is created on each call, so calling initialize twice starts two separate
        // workers.
        threadPool.execute(requestHandler);
    }
}
