package com.galbedex.rcsdk;

import com.galbedex.rcsdk.common.callback.CompletionCallback;
import com.galbedex.rcsdk.common.error.SkyException;

/**
 * The result deliveries of KeyManager.action (and of a finished set), under the compiled name of
 * the action-reply callback that CallbackRunnable and CallbackErrorRunnable call. They run on the
 * callback thread.
 */
public final class KeyManager$action$2$1 {

    private KeyManager$action$2$1() {
    }

    /** The command was accepted: the callback gets no error. */
    public static void deliverSuccess(CompletionCallback callback) {
        if (callback != null) {
            callback.onResult(null);
        }
    }

    /** The command failed: the callback gets the error. */
    public static void deliverFailure(CompletionCallback callback, SkyException error) {
        if (callback != null) {
            callback.onResult(error);
        }
    }
}
