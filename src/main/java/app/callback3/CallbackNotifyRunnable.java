/*
 * Wraps a completion callback with an int selector so it can be posted as a Runnable; run()
 * forwards the stored callback to one of three static entry points chosen by kind.
 */
package app.callback3;

import com.galbedex.rcsdk.common.callback.CompletionCallbackWith;
import com.galbedex.rcsdk.g.c_2$e;
import com.galbedex.rcsdk.aicamera.l_2;
import com.galbedex.rcsdk.g.l_2$y;

// kind picks which SDK dispatcher receives the callback
public final class CallbackNotifyRunnable implements Runnable {

    public final int kind;
    public final CompletionCallbackWith callback;

    @Override
    public final void run() {
        // Kind 0 calls c_2$e.a and kind 1 calls l_2.new_. Any other value, negatives included,
        // falls through to l_2$y.a.
        int i = kind;
        if (i != 0) {
            if (i != 1) {
                l_2$y.a(this.callback);
            } else {
                l_2.new_(this.callback);
            }
        } else {
            c_2$e.a(this.callback);
        }
    }

    public CallbackNotifyRunnable(CompletionCallbackWith completionCallbackWith, int i) {
        this.kind = i;
        this.callback = completionCallbackWith;
    }
}
