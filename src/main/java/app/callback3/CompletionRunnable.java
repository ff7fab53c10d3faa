package app.callback3;

import com.galbedex.rcsdk.common.callback.CompletionCallback;
import com.galbedex.rcsdk.aicamera.CameraController;

// kind picks which SDK dispatcher receives the callback
public final class CompletionRunnable implements Runnable {

    public final int kind;
    public final CompletionCallback callback;

    @Override
    public final void run() {
        // Kinds 0, 1 and 2 map to addZoomRatiosDone, rejectThermalPalette and rejectZoomRatios. Every
        // other value, including negatives, falls through to subtractZoomRatiosDone.
        int i = kind;
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    CameraController.subtractZoomRatiosDone(this.callback);
                } else {
                    CameraController.rejectZoomRatios(this.callback);
                }
            } else {
                CameraController.rejectThermalPalette(this.callback);
            }
        } else {
            CameraController.addZoomRatiosDone(this.callback);
        }
    }

    /**
     * Unlike the sibling runnables, this constructor takes kind first.
     */
    public CompletionRunnable(int i, CompletionCallback completionCallback) {
        this.kind = i;
        this.callback = completionCallback;
    }
}
