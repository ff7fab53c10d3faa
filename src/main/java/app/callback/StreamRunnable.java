/*
 * Runnable that calls one of two static methods of g_2 with the target, chosen by kind.
 */
package app.callback;

import com.galbedex.rcsdk.connection.g_2;

public final class StreamRunnable implements Runnable {

    public final int kind;
    public final g_2 target;

    public StreamRunnable(g_2 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Kind 0 breaks out of the switch to g_2.f; any other kind calls g_2.e and returns.
        switch (kind) {
            default:
                g_2.e(target);
                return;

            case 0:
                break;
        }
        g_2.f(target);
    }
}
