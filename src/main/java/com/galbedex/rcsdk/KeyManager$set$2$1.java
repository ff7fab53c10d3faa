package com.galbedex.rcsdk;

import com.galbedex.rcsdk.codec.RcDevice;
import com.galbedex.rcsdk.common.callback.CompletionCallback;
import com.galbedex.rcsdk.common.error.SkyException;

/**
 * The failure deliveries of KeyManager.set, under the compiled name of the set-reply callback that
 * CallbackErrorRunnable and ExceptionRunnable call. They run on the callback thread.
 */
public final class KeyManager$set$2$1 {

    private KeyManager$set$2$1() {
    }

    /** The write failed: the caller's callback gets the error. */
    public static void deliverFailure(CompletionCallback callback, SkyException error) {
        if (callback != null) {
            callback.onResult(error);
        }
    }

    /** The write for a device failed: its link handler reports the error. */
    public static void deliverDeviceFailure(RcDevice device, SkyException error) {
        if (device != null) {
            device.linkHandler().notifyError(error);
        }
    }
}
