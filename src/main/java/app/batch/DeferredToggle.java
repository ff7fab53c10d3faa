/*
 * A SuspendTask that listens for controller data while a download request runs. prepare attaches
 * callback to the current drone controller, if there is one, and then invokes onComplete. finish2
 * detaches the same callback and turns the integer result into success or failure. Both methods
 * look up the controller again through AppState, so a controller that appears or changes between
 * the two calls is handled on its own.
 */
package app.batch;

import app.blocks.DroneController;
import app.blocks.AppState;
import app.calibration.DownloadRequest;
import app.task.SuspendTask;
import kotlin.Pair;

public final class DeferredToggle extends SuspendTask {
    public final BatchCallback callback;
    public DownloadRequest onComplete;

    public DeferredToggle(DownloadRequest downloadRequest) {
        this.onComplete = downloadRequest;
        // The callback receives this task, so it can reach the task's state when data arrives.
        this.callback = new BatchCallback(0, this);
    }

    @Override // app.task.SuspendTask
    public final Pair<Boolean, String> prepare() {
        AppState infoDialog = AppState.INSTANCE;
        DroneController controller = infoDialog.droneController();
        // With no controller, nothing is registered, but the request below still runs and prepare
        // still reports TRUE.
        if (controller != null) {
            controller.addDataListener(this.callback);
        }
        // This runs after the listener is attached, so data delivered while the request runs
        // reaches callback.
        this.onComplete.invoke();
        return new Pair<>(Boolean.TRUE, null);
    }

    @Override // app.task.SuspendTask
    public final Pair<Boolean, String> finish2(int i) {
        AppState infoDialog = AppState.INSTANCE;
        DroneController controller = infoDialog.droneController();
        if (controller != null) {
            controller.removeDataListener(this.callback);
        }
        // Only a result of zero is success: finish2(0) gives TRUE, and finish2(3) gives FALSE.
        return new Pair<>(Boolean.valueOf(i == 0), null);
    }
}
