/*
 * Adapts a completion result into one of two ButtonHelper result posts, chosen by the mode fixed
 * at construction. Mode 0 posts the change result and any other value posts the always result,
 * each getting the stored helper, the stored config and the received error.
 */
package com.galbedex.rcsdk.common.button;

import com.galbedex.rcsdk.common.callback.CompletionCallback;
import com.galbedex.rcsdk.common.error.SkyException;

public final class ButtonCompletionCallback implements CompletionCallback {
    // Selects which result handler onResult() forwards to.
    public final int mode;
    public final ButtonConfig config;
    public final ButtonHelper helper;

    /**
     * The int comes last in the arguments and becomes the mode, though mode is declared first
     * among the fields.
     */
    public ButtonCompletionCallback(ButtonHelper buttonHelper, ButtonConfig buttonConfig, int i) {
        this.mode = i;
        this.helper = buttonHelper;
        this.config = buttonConfig;
    }

    @Override
    // com.galbedex.rcsdk.common.callback.CompletionCallback
    public final void onResult(SkyException skyException) {
        switch (this.mode) {
            case 0:
                ButtonHelper.postChangeResult(this.helper, this.config, skyException);
                return;
            default:
                ButtonHelper.postAlwaysResult(this.helper, this.config, skyException);
                return;
        }
    }
}
