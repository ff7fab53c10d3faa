package d2d;

import aircontrol.ListenerStub;

/**
 * Runnable the D2D listener stub posts to the D2dController's handler, so reports reach the
 * D2dCallback on the main thread. kind 0: service state (link up while serviceUp), 1: air-side
 * signal, 2: controller-side signal, 3: pairing done (value 0 means success).
 */
public final class Field implements Runnable {
    public final ListenerStub stub;
    public final int kind;
    public final int value;

    public Field(ListenerStub stub, int kind) {
        this(stub, kind, 0);
    }

    public Field(ListenerStub stub, int kind, int value) {
        this.stub = stub;
        this.kind = kind;
        this.value = value;
    }

    @Override
    public void run() {
        D2dController controller = (D2dController) stub.owner;
        D2dCallback callback = controller.callback;
        if (callback == null) {
            return;
        }
        switch (kind) {
            case 0:
                callback.onLinkConnectionChanged(controller.serviceUp);
                return;
            case 1:
                // the better of RSRP and the negated strength, on the same negative dBm scale
                callback.onAirSignalChanged(controller.airBest);
                return;
            case 2:
                callback.onControllerSignalChanged(controller.controllerBest);
                return;
            default:
                callback.onPairAirDone(value == 0);
        }
    }
}
