/*
 * Runnable that calls one of two static methods of f_2 with the target, chosen by kind.
 */
package app.callback;

import com.galbedex.rcsdk.connection.f_2;

public final class ControlRunnable implements Runnable {

    public final int kind;
    public final f_2 target;

    public ControlRunnable(f_2 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Kind 0 breaks out of the switch to f_2.e; any other kind calls f_2.f and returns.
        switch (kind) {
            default:
                f_2.f(target);
                return;

            case 0:
                break;
        }
        f_2.e(target);
    }
}
