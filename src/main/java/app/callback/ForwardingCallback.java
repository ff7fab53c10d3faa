/*
 * Completion callback that forwards each result, with the wrapped callback, to one of four static
 * d_2 methods chosen by kind.
 */
package app.callback;

import com.galbedex.rcsdk.common.callback.CompletionCallback;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.connection.d_2;

public final class ForwardingCallback implements CompletionCallback {

    public final CompletionCallback callback;
    public final int                kind;

    public ForwardingCallback(int kind, CompletionCallback callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void onResult(SkyException skyException) {
        // Kind 0 calls d_2.c, kind 1 calls d_2.a, kind 2 calls d_2.b, and every other value,
        // negatives included, calls d_2.d.
        switch (kind) {
            case 0:
                d_2.c(callback, skyException);
                return;
            case 1:
                d_2.a(callback, skyException);
                return;
            case 2:
                d_2.b(callback, skyException);
                return;
            default:
                d_2.d(callback, skyException);
                return;

        }
    }
}
