package app.calibration;

import app.blocks.DroneController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The start action of the pump calibration step (PumpCalibView): tells the drone to start pump
 * calibration of {@link #pump} (command 28, action 1). DeferredToggle runs it once its data
 * listener is in place.
 */
public final class DownloadRequest implements Function0<Unit> {
    public final DroneController driver;
    public final int pump;

    public DownloadRequest(DroneController driver, int pump) {
        this.driver = driver;
        this.pump = pump;
    }

    @Override
    public Unit invoke() {
        driver.setLaunchParams(1, pump);
        return Unit.INSTANCE;
    }
}
