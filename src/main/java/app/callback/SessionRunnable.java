/*
 * Runnable that calls one of two static methods of m_2 with the target, chosen by kind.
 */
package app.callback;

import com.galbedex.rcsdk.connection.m_2;

public final class SessionRunnable implements Runnable {

    public final m_2 target;
    public final int kind;

    public SessionRunnable(m_2 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Kind 0 breaks out of the switch to m_2.e; any other kind calls m_2.f and returns.
        switch (kind) {
            default:
                m_2.f(target);
                return;
            case 0:
                break;

        }
        m_2.e(target);
    }
}
