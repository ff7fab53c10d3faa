package com.galbedex.rcsdk;

import com.galbedex.rcsdk.codec.RcDevice;
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.link2.LinkHandler;

/**
 * The delivery steps of KeyManager.get, under the compiled name of the get-reply callback that the
 * SDK's runnables (KeyCallbackRunnable, ExceptionRunnable) call. They run on the callback thread
 * (TaskDispatcher); KeyManager posts the runnables.
 */
public final class KeyManager$get$2$1 {

    private KeyManager$get$2$1() {
    }

    /** The value read arrives at the caller's callback. */
    @SuppressWarnings("unchecked")
    public static void deliverSuccess(CompletionCallbackWith callback, Object value) {
        if (callback != null) {
            callback.onSuccess(value);
        }
    }

    /** The read failed: the caller's callback gets the error. */
    public static void deliverFailure(CompletionCallbackWith callback, SkyException error) {
        if (callback != null) {
            callback.onFailure(error);
        }
    }

    /**
     * A reply read for a device: its link handler keeps the bytes and reports success to whoever
     * waits on it.
     */
    public static void deliverValue(RcDevice device, Object value) {
        if (device == null) {
            return;
        }
        LinkHandler handler = device.linkHandler();
        if (value instanceof byte[]) {
            handler.setReceiveData((byte[]) value);
        }
        handler.notifySuccess();
    }

    /** The read for a device failed: its link handler reports the error. */
    public static void deliverDeviceFailure(RcDevice device, SkyException error) {
        if (device != null) {
            device.linkHandler().notifyError(error);
        }
    }
}
