/*
 * Hands out a single shared EmojiInitializer and creates it on the first call. The check and the
 * creation both run under a lock on the singleton holder.
 */
package app.emoji;

import android.content.Context;

/**
 * EmojiInitializer 的单例持有器
 * 首次调用时创建实例并缓存，之后始终返回同一实例
 */
public final class EmojiInitializerHolder {
    public static final EmojiInitializerHolder INSTANCE = new EmojiInitializerHolder();
    public EmojiInitializer cachedInitializer = null;

    public static EmojiInitializer getInstance(Context context) {
        EmojiInitializerHolder holder = INSTANCE;
        EmojiInitializer initializer;
        // Locking the shared holder makes the null check and the assignment one step, so threads
        // that call at the same moment all get the same instance.
        synchronized (holder) {
            if (holder.cachedInitializer == null) {
                // 存在传入其他Context的可能性，优先使用应用级 Context
                Context appContext = (context.getApplicationContext() != null)
                        ? context.getApplicationContext()
                        : context;
                holder.cachedInitializer = new EmojiInitializer(appContext, 0);
            }
            initializer = holder.cachedInitializer;
        }
        return initializer;
    }
}
