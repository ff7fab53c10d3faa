/*
 * Packages a callback and a string so that one of two static l_2$y methods can run later as a
 * Runnable.
 */
package app.callback3;

import com.galbedex.rcsdk.common.callback.CompletionCallbackWith;
import com.galbedex.rcsdk.g.l_2$y;

// kind picks which SDK dispatcher receives the callback and key
public final class ResultRunnable implements Runnable {

    public final int kind;
    public final CompletionCallbackWith callback;
    public final String key;

    @Override
    public final void run() {
        // Only kind 0 goes to l_2$y.a. Every other value, negatives included, goes to l_2$y.b with
        // the same callback and key.
        int i = kind;
        if (i != 0) {
            l_2$y.b(this.callback, this.key);
        } else {
            l_2$y.a(this.callback, this.key);
        }
    }

    public ResultRunnable(CompletionCallbackWith completionCallbackWith, String str, int i) {
        this.kind = i;
        this.callback = completionCallbackWith;
        this.key = str;
    }
}
