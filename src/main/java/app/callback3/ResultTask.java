/*
 * Holds a CompletionCallback and a SkyException until run(), which hands both to one deliverResult
 * method chosen by kind. The fields are final and set once in the constructor, so each instance
 * always delivers to the same target.
 */
package app.callback3;

import com.galbedex.rcsdk.common.callback.CompletionCallback;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.common.payload.YunZhiHangar;
import com.galbedex.rcsdk.aicamera.AtCommandClient;
import com.galbedex.rcsdk.upgrade.BaseUpgrader;
import com.galbedex.rcsdk.internal.payload.GalbedexGimbalControlCore;

// kind picks which SDK dispatcher receives the callback and error
public final class ResultTask implements Runnable {

    public final int kind;
    public final CompletionCallback callback;
    public final SkyException error;

    @Override
    public final void run() {
        // Kind 0 goes to AtCommandClient, 1 to BaseUpgrader and 2 to GalbedexGimbalControlCore.
        // Any other value, negatives included, falls through to YunZhiHangar. The error is passed
        // as is, so a null error reaches the target unchanged.
        int i = this.kind;
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    CompletionCallback completionCallback = this.callback;
                    SkyException skyException = this.error;
                    YunZhiHangar.deliverResult(completionCallback, skyException);
                } else {
                    CompletionCallback completionCallback2 = this.callback;
                    SkyException skyException2 = this.error;
                    GalbedexGimbalControlCore.deliverResult(completionCallback2, skyException2);
                }
            } else {
                BaseUpgrader.deliverResult(this.callback, this.error);
            }
        } else {
            AtCommandClient.deliverResult(this.callback, this.error);
        }
    }

    public ResultTask(CompletionCallback completionCallback, SkyException skyException, int i) {
        this.kind = i;
        this.callback = completionCallback;
        this.error = skyException;
    }
}
