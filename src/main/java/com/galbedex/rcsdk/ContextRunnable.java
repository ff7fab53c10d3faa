/*
 * Posts one of two deferred calls that each take a single untyped argument. Index 0 casts the
 * argument to CompletionCallbackWith for KeyManager.reportGetFailure. Any other index casts it to
 * Context for PipelineManager.initContext, so a mismatched argument throws ClassCastException
 * inside run.
 */
package com.galbedex.rcsdk;

import android.content.Context;

import com.galbedex.rcsdk.common.callback.CompletionCallbackWith;

public final class ContextRunnable implements Runnable {
    public final int caseIndex;
    public final Object argument;

    public ContextRunnable(int caseIndex, Object argument) {
        this.caseIndex = caseIndex;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (caseIndex) {
            case 0:
                KeyManager.reportGetFailure((CompletionCallbackWith) argument);
                return;
            default:
                PipelineManager.initContext((Context) argument);
                return;
        }
    }
}
