/*
 * Runnable that passes the link to one of two static members of j_2, chosen by kind.
 */
package app.callback;

import com.galbedex.rcsdk.connection.j_2;

public final class ListenerRunnable implements Runnable {

    public final int kind;
    public final j_2 link;

    public ListenerRunnable(j_2 link, int kind) {
        this.kind = kind;
        this.link = link;
    }

    @Override
    public final void run() {
        // Kind 0 breaks out of the switch to j_2.a.a; any other kind calls j_2.b.a and returns.
        switch (kind) {
            default:
                j_2.b.a(link);
                return;

            case 0:
                break;
        }
        j_2.a.a(link);
    }
}
