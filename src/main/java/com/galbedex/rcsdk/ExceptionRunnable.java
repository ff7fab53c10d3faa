/*
 * Carries an RcDevice and a SkyException to a deferred failure delivery. With caseIndex 0, run
 * calls KeyManager$get$2$1.deliverDeviceFailure; every other index calls
 * KeyManager$set$2$1.deliverDeviceFailure. The fields are final, so an instance delivers the same
 * pair each time it runs.
 */
package com.galbedex.rcsdk;

import com.galbedex.rcsdk.codec.RcDevice;
import com.galbedex.rcsdk.common.error.SkyException;

public final class ExceptionRunnable implements Runnable {
    public final int caseIndex;
    public final RcDevice target;
    public final SkyException error;

    public ExceptionRunnable(RcDevice rcDevice, SkyException skyException, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = rcDevice;
        this.error = skyException;
    }

    @Override
    public final void run() {
        switch (caseIndex) {
            case 0:
                KeyManager$get$2$1.deliverDeviceFailure(target, error);
                return;
            default:
                KeyManager$set$2$1.deliverDeviceFailure(target, error);
                return;
        }
    }
}
