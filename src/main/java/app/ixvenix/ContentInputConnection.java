/*
 * Wraps an InputConnection so that committed rich content is offered to a callback first. The
 * wrapped connection handles the content only when the callback declines it.
 */
package app.ixvenix;

import app.callbacks.ListenerAdapter;
import app.location2.ClipDataHolder;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

public final class ContentInputConnection extends InputConnectionWrapper {
    public final ListenerAdapter callback;

    public ContentInputConnection(InputConnection inputConnection, ListenerAdapter callback) {
        super(inputConnection, false);
        this.callback = callback;
    }

    @Override
    public final boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle opts) {
        ClipDataHolder contentCommitResult = null;
        // Null content or an API level below 25 passes null to the callback, which still receives
        // the flags and options.
        if (inputContentInfo != null && Build.VERSION.SDK_INT >= 25) {
            contentCommitResult = new ClipDataHolder(25, new ContentInfoWrapper(inputContentInfo));
        }

        // Short-circuit || means the wrapped connection sees the content only when the callback
        // returns false.
        return this.callback.onCommitContent(contentCommitResult, flags, opts) || super.commitContent(inputContentInfo, flags, opts);
    }
}
