/*
 * Completion callback that logs the outcome of an SDK call, with the mode fixed at construction
 * choosing the tag and the message. Modes 1 and 3 log rocker-mode messages, and mode 4 and every
 * other value log KeySetAutoMCS messages. In these modes a null error goes to the debug log and
 * any other error goes to the error log.
 */
package app.ags.task;

import android.util.Log;

import com.galbedex.rcsdk.common.callback.CompletionCallback;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.upgrade.UpgradeKeySetLogger;

public final class LoggingCompletionCallback implements CompletionCallback {
    public final int mode;

    public LoggingCompletionCallback(int mode) {
        this.mode = mode;
    }

    /**
     * A null error means success. Mode 0 logs the error even when it is null, and mode 2 passes a
     * possibly null error on to UpgradeKeySetLogger.log.
     */
    @Override public final void onResult(SkyException error) {
        // Modes 0 and 2 do not branch on error, so both outcomes take the same path.
        switch (mode) {
            case 0:
                            Log.v("huao", "RemoteControllerKey.KeyFanEnable::"+error);
                break;
            case 1:
                if (error == null) {
                        Log.d("zhy", "set rocker mode success");
                    } else {
                        Log.e("zhy", "set rocker mode error," + error);
                    }
                    break;
            case 2:
                UpgradeKeySetLogger.log(error);
                break;
            case 3:
        if (error == null) {
                        Log.d("zhy", "set rocker mode success");
                    } else {
                        Log.e("zhy", "set rocker mode error," + error);
                    }
                    break;
            
            case 4:
                        if (error == null) {
                        Log.d("huao", "set KeySetAutoMCS success");
                    } else {
                        Log.e("huao", "set KeySetAutoMCS error," + error);
                    }
                            break;
            // Any mode outside 0 to 4, negative ones included, behaves exactly like mode 4.
            default:
                if (error == null) {
                        Log.d("huao", "set KeySetAutoMCS success");
                    } else {
                        Log.e("huao", "set KeySetAutoMCS error," + error);
                    }
        }
    }
}
