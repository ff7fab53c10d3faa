/*
 * Runnable that passes a ButtonHelper.HandleButtonThread to one of two static ButtonHelper close
 * handlers on whatever thread runs the task. Mode 0 calls closeThreadOnStart and any other value
 * calls closeThreadOnStop.
 */
package com.galbedex.rcsdk.common.button;

public final class ButtonThreadTask implements Runnable {
    // Selects which ButtonHelper handler run() invokes.
    public final int mode;
    public final ButtonHelper.HandleButtonThread thread;

    public ButtonThreadTask(ButtonHelper.HandleButtonThread handleButtonThread, int i) {
        this.mode = i;
        this.thread = handleButtonThread;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                ButtonHelper.closeThreadOnStart(this.thread);
                return;
            default:
                ButtonHelper.closeThreadOnStop(this.thread);
                return;
        }
    }
}
