/*
 * Holds a CallbackRegistry. MAIN is a shared instance built once, with a fresh registry and the
 * main thread's Looper.
 */
package app.connection;

import app.action.CallbackRegistry;

import android.os.Looper;

public final class MainResultHandler {
    public final CallbackRegistry callbacks;

    public MainResultHandler(CallbackRegistry callbacks, Looper looper) {
        this.callbacks = callbacks;
    }

    public static final MainResultHandler MAIN = new MainResultHandler(new CallbackRegistry(), Looper.getMainLooper());
}
