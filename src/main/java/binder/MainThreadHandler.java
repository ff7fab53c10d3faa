package binder;

import android.os.Handler;
import android.os.Looper;

/**
 * A Handler bound to the given looper (the main one for its callers).
 */
public class MainThreadHandler extends Handler {

    public MainThreadHandler(Looper looper) {
        super(looper);
    }
}
