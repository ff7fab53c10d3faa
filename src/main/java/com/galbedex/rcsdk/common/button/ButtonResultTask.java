/*
 * Runnable that holds a helper, config and error so one ButtonHelper listener notification can be
 * queued and run later. Mode 0 notifies the always listeners and any other value notifies the
 * change listeners.
 */
package com.galbedex.rcsdk.common.button;

import com.galbedex.rcsdk.common.error.SkyException;

public final class ButtonResultTask implements Runnable {
    // Selects which listener group run() notifies.
    public final int mode;

    public final ButtonHelper helper;

    public final ButtonConfig config;

    public final SkyException error;

    public ButtonResultTask(ButtonHelper buttonHelper, ButtonConfig buttonConfig, SkyException skyException, int i) {
        this.mode = i;
        this.helper = buttonHelper;
        this.config = buttonConfig;
        this.error = skyException;
    }

    @Override
    public final void run() {
        // Here mode 0 maps to the always group, while in ButtonCompletionCallback mode 0 maps to
        // the change result.
        switch (this.mode) {
            case 0:
                ButtonHelper.notifyAlwaysListeners(this.helper, this.config, this.error);
                return;
            default:
                ButtonHelper.notifyChangeListeners(this.helper, this.config, this.error);
                return;
        }
    }
}
