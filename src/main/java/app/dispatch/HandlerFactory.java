package app.dispatch;

import android.os.Handler;
import android.os.Looper;

/** Builds the handler a HandlerContext posts to. */
public final class HandlerFactory {
    private HandlerFactory() {
    }

    /**
     * An asynchronous handler of looper: its messages are not held back by the looper's sync
     * barriers (such as those of view traversals).
     */
    public static Handler asHandler(Looper looper) {
        return Handler.createAsync(looper);
    }
}
