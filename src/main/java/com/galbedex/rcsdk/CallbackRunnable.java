/*
 * Wraps a single completion callback in a Runnable whose run forwards it to one of seven static
 * methods, chosen by caseIndex. Indices 0 to 5 map in order to
 * KeyManager$action$2$1.deliverSuccess, KeyManager.reportActionFailure,
 * KeyManager.reportSetFailure, UpgradeManager.reportEmptyArgument, reportNotSupported and
 * reportInvalidArgument. Any other index, a negative one included, reaches
 * UpgradeManager.reportMissingIp.
 */
package com.galbedex.rcsdk;

import com.galbedex.rcsdk.common.callback.CompletionCallback;

public final class CallbackRunnable implements Runnable {
    public final int caseIndex;
    public final CompletionCallback callback;

    public CallbackRunnable(int caseIndex, CompletionCallback completionCallback) {
        this.caseIndex = caseIndex;
        this.callback = completionCallback;
    }

    @Override
    public final void run() {
        switch (caseIndex) {
            case 0:
                KeyManager$action$2$1.deliverSuccess(callback);
                return;
            case 1:
                KeyManager.reportActionFailure(callback);
                return;
            case 2:
                KeyManager.reportSetFailure(callback);
                return;
            case 3:
                UpgradeManager.reportEmptyArgument(callback);
                return;
            case 4:
                UpgradeManager.reportNotSupported(callback);
                return;
            case 5:
                UpgradeManager.reportInvalidArgument(callback);
                return;
            default:
                UpgradeManager.reportMissingIp(callback);
                return;
        }
    }
}
