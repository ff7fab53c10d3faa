/*
 * Runnable that calls one of two static methods of e_2 with the target, chosen by kind.
 */
package app.callback;

import com.galbedex.rcsdk.connection.e_2;

public final class TaskRunnable implements Runnable {

    public final e_2 target;
    public final int kind;

    public TaskRunnable(e_2 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Kind 0 breaks out of the switch to e_2.e; any other kind calls e_2.f and returns.
        switch (kind) {
            default:
                e_2.f(target);
                return;

            case 0:
                break;
        }
        e_2.e(target);
    }
}
