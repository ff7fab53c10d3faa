/*
 * Carries a callback and a SkyException so that failure delivery can be handed to an executor or
 * handler as a Runnable. The constructor sets all three final fields once. run() then passes the
 * same callback and error pair to the one deliverFailure method picked by kind.
 */
package app.callback3;

import com.galbedex.rcsdk.common.callback.CompletionCallbackWith;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.common.payload.YunZhiHangar;
import com.galbedex.rcsdk.aicamera.AtCommandClient;
import com.galbedex.rcsdk.internal.payload.GalbedexGimbalControlCore;

// kind picks which SDK dispatcher receives the callback and error
public final class FailureTask implements Runnable {

    public final int kind;
    public final CompletionCallbackWith callback;
    /**
     * Passed on unchanged to whichever deliverFailure method is picked; this class never reads or
     * checks it, so a null error reaches the target as null.
     */
    public final SkyException error;

    @Override
    public final void run() {
        // Kind 0 goes to AtCommandClient and kind 1 to GalbedexGimbalControlCore. Any other value, including
        // negatives, falls through to YunZhiHangar.
        int i = this.kind;
        if (i != 0) {
            if (i != 1) {
                CompletionCallbackWith completionCallbackWith = this.callback;
                SkyException skyException = this.error;
                YunZhiHangar.deliverFailure(completionCallbackWith, skyException);
            } else {
                CompletionCallbackWith completionCallbackWith2 = this.callback;
                SkyException skyException2 = this.error;
                GalbedexGimbalControlCore.deliverFailure(completionCallbackWith2, skyException2);
            }
        } else {
            AtCommandClient.deliverFailure(this.callback, this.error);
        }
    }

    /**
     * Arguments come as callback, error, selector, the same order SuccessTask uses with its value
     * in the middle slot; swapping the last two ints and objects is not possible, but passing the
     * wrong kind silently reroutes delivery.
     */
    public FailureTask(CompletionCallbackWith completionCallbackWith, SkyException skyException, int i) {
        this.kind = i;
        this.callback = completionCallbackWith;
        this.error = skyException;
    }
}
