/*
 * Defers one of three KeyManager$get$2$1 deliveries and casts the untyped fields to the types each
 * branch needs. Index 0 treats target as an RcDevice and passes argument as a value. Index 1
 * treats target as a CompletionCallbackWith and passes argument as its result. Any other index
 * also casts argument to SkyException and delivers it as a failure.
 */
package com.galbedex.rcsdk;

import com.galbedex.rcsdk.codec.RcDevice;
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith;
import com.galbedex.rcsdk.common.error.SkyException;

public final class KeyCallbackRunnable implements Runnable {
    public final int caseIndex;
    public final Object target;
    public final Object argument;

    public KeyCallbackRunnable(Object target, int caseIndex, Object argument) {
        this.caseIndex = caseIndex;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (caseIndex) {
            case 0:
                KeyManager$get$2$1.deliverValue((RcDevice) target, argument);
                return;
            case 1:
                KeyManager$get$2$1.deliverSuccess((CompletionCallbackWith) target, argument);
                return;
            default:
                KeyManager$get$2$1.deliverFailure((CompletionCallbackWith) target, (SkyException) argument);
                return;
        }
    }
}
