/*
 * Defers delivery of a failure to a completion callback so that it can be posted as a Runnable.
 * caseIndex picks the target: 0 goes to KeyManager$action$2$1.deliverFailure, and every other
 * value goes to KeyManager$set$2$1.deliverFailure. Both receive the stored callback and error.
 */
package com.galbedex.rcsdk;

import com.galbedex.rcsdk.common.callback.CompletionCallback;
import com.galbedex.rcsdk.common.error.SkyException;

public final class CallbackErrorRunnable implements Runnable {
    public final int caseIndex;
    public final CompletionCallback callback;
    public final SkyException error;

    public CallbackErrorRunnable(CompletionCallback completionCallback, SkyException skyException, int caseIndex) {
        this.caseIndex = caseIndex;
        this.callback = completionCallback;
        this.error = skyException;
    }

    @Override
    public final void run() {
        switch (caseIndex) {
            case 0:
                KeyManager$action$2$1.deliverFailure(callback, error);
                return;
            default:
                KeyManager$set$2$1.deliverFailure(callback, error);
                return;
        }
    }
}
