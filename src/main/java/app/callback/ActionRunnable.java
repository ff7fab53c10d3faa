/*
 * Runnable that calls one of two static methods of k_2 with the target, chosen by kind.
 */
package app.callback;

import com.galbedex.rcsdk.connection.k_2;

public final class ActionRunnable implements Runnable {

    public final int kind;
    public final k_2 target;

    public ActionRunnable(k_2 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Kind 0 breaks out of the switch to k_2.f; any other kind calls k_2.e and returns.
        switch (kind) {
            default:
                k_2.e(target);
                return;

            case 0:
                break;
        }
        k_2.f(target);
    }
}
