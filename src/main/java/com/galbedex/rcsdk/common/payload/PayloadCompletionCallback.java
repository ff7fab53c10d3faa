/*
 * Forwards a completion result to one of three static handlers chosen by the mode, passing the
 * stored target, the wrapped callback and the received error. The target is held as Object and
 * cast only when a result arrives. It must be a C10ProCamera for modes 0 and 1 and a
 * CallbackDispatcher for any other mode, otherwise onResult throws ClassCastException.
 */
package com.galbedex.rcsdk.common.payload;

import com.galbedex.rcsdk.common.callback.CompletionCallback;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.upgrade.CallbackDispatcher;

public final class PayloadCompletionCallback implements CompletionCallback {
    // Selects which target handler onResult() forwards to.
    public final int mode;
    public final Object target;
    public final CompletionCallback callback;

    public PayloadCompletionCallback(Object obj, CompletionCallback completionCallback, int i) {
        this.mode = i;
        this.target = obj;
        this.callback = completionCallback;
    }

    @Override // com.galbedex.rcsdk.common.callback.CompletionCallback
    public final void onResult(SkyException skyException) {
        // Mode 0 routes to forwardCommandResult, mode 1 to forwardSettingResult, and any other
        // value to CallbackDispatcher.dispatchResult.
        switch (this.mode) {
            case 0:
                C10ProCamera.forwardCommandResult((C10ProCamera) this.target, this.callback, skyException);
                return;
            case 1:
                C10ProCamera.forwardSettingResult((C10ProCamera) this.target, this.callback, skyException);
                return;
            default:
                CallbackDispatcher.dispatchResult((CallbackDispatcher) this.target, this.callback, skyException);
                return;
        }
    }
}
