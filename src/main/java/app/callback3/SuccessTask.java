/*
 * Defers a success delivery. The constructor captures a callback, a result value and a selector,
 * and run() passes the callback and value to the one deliverSuccess method picked by kind.
 */
package app.callback3;

import com.galbedex.rcsdk.common.callback.CompletionCallbackWith;
import com.galbedex.rcsdk.common.payload.YunZhiHangar;
import com.galbedex.rcsdk.aicamera.AtCommandClient;
import com.galbedex.rcsdk.internal.payload.GalbedexGimbalControlCore;

// kind picks which SDK dispatcher receives the callback and value
public final class SuccessTask implements Runnable {

    public final int kind;
    public final CompletionCallbackWith callback;
    /**
     * Typed as Object so that any result can pass through; it is handed over without a cast or
     * check, leaving type matching to the chosen target.
     */
    public final Object value;

    @Override
    public final void run() {
        // Kind 0 goes to AtCommandClient and kind 1 to GalbedexGimbalControlCore. Any other value falls
        // through to YunZhiHangar.
        int i = this.kind;
        if (i != 0) {
            if (i != 1) {
                CompletionCallbackWith completionCallbackWith = this.callback;
                Object obj = this.value;
                YunZhiHangar.deliverSuccess(completionCallbackWith, obj);
            } else {
                CompletionCallbackWith completionCallbackWith2 = this.callback;
                Object obj2 = this.value;
                GalbedexGimbalControlCore.deliverSuccess(completionCallbackWith2, obj2);
            }
        } else {
            AtCommandClient.deliverSuccess(this.callback, this.value);
        }
    }

    /**
     * Fields are final, so one instance can be run repeatedly and delivers the same value to the
     * same target each time.
     */
    public SuccessTask(CompletionCallbackWith completionCallbackWith, Object obj, int i) {
        this.kind = i;
        this.callback = completionCallbackWith;
        this.value = obj;
    }
}
