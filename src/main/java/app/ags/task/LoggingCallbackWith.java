/*
 * Completion callback for a Boolean result that only writes the failure or the success value to
 * the verbose log under the "huao" tag.
 */
package app.ags.task;

import android.util.Log;

import com.galbedex.rcsdk.common.callback.CompletionCallbackWith;
import com.galbedex.rcsdk.common.error.SkyException;

public final class LoggingCallbackWith implements CompletionCallbackWith<Boolean> {
    @Override public final void onFailure(SkyException error) {
            Log.v("huao", "RemoteControllerKey.KeyFanEnable onFailure ::"+error);
    }

    @Override public final void onSuccess(Boolean result) {
            Log.v("huao", "RemoteControllerKey.KeyFanEnable onSuccess::"+result);
    }
}
