/*
 * Completion callback that routes each result, together with the module and the v_2 callback, to
 * one of sixteen static d_2 methods selected by kind.
 */
package app.callback;

import com.galbedex.rcsdk.common.callback.CompletionCallback;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.codec.v_2;
import com.galbedex.rcsdk.connection.d_2;

public final class ResultCallback implements CompletionCallback {

    public final int kind;
    public final d_2 module;
    public final v_2 callback;

    public ResultCallback(d_2 module, v_2 callback, int kind) {
        this.kind = kind;
        this.module = module;
        this.callback = callback;
    }

    @Override
    public final void onResult(SkyException skyException) {
        // Kinds 0 to 14 each map to a fixed method, so kind 5 calls d_2.n and kind 14 calls d_2.g.
        // Any value outside that range, including negatives, takes the default branch and calls
        // d_2.i. Since the kind alone picks the target, adding a case or changing one changes
        // which handler receives results from every ResultCallback created with that number.
        switch (kind) {
            default:
                d_2.i(module, callback, skyException);
                return;
            case 0:
                d_2.f(module, callback, skyException);
                return;
            case 1:
                d_2.a(module, callback, skyException);
                return;
            case 2:
                d_2.p(module, callback, skyException);
                return;
            case 3:
                d_2.j(module, callback, skyException);
                return;
            case 4:
                d_2.d(module, callback, skyException);
                return;
            case 5:
                d_2.n(module, callback, skyException);
                return;
            case 6:
                d_2.b(module, callback, skyException);
                return;
            case 7:
                d_2.l(module, callback, skyException);
                return;
            case 8:
                d_2.h(module, callback, skyException);
                return;
            case 9:
                d_2.o(module, callback, skyException);
                return;
            case 10:
                d_2.k(module, callback, skyException);
                return;
            case 11:
                d_2.e(module, callback, skyException);
                return;
            case 12:
                d_2.c(module, callback, skyException);
                return;
            case 13:
                d_2.m(module, callback, skyException);
                return;
            case 14:
                d_2.g(module, callback, skyException);
        }
    }
}
