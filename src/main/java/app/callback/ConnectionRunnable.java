/*
 * Runnable that passes the link to one of two static members of l_2, chosen by kind.
 */
package app.callback;

import com.galbedex.rcsdk.connection.l_2;

public final class ConnectionRunnable implements Runnable {

    public final int kind;
    public final l_2 link;

    public ConnectionRunnable(l_2 link, int kind) {
        this.kind = kind;
        this.link = link;
    }

    @Override
    public final void run() {
        // Kind 0 breaks out of the switch to l_2.a.a; any other kind calls l_2.b.a and returns.
        switch (kind) {
            default:
                l_2.b.a(link);
                return;

            case 0:
                break;
        }
        l_2.a.a(link);
    }
}
