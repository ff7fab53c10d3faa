/*
 * Binder object that the air-control and D2D services call back into, with its mode fixed by
 * whichever constructor ran. In mode 0, each transaction is decoded on the binder thread and
 * turned into a CallbackPoster or ListenerNotifier posted to the ControllerState's Handler, so
 * AirControlCallback methods run later on that handler. In mode 1, status and signal transactions
 * update the D2dController's fields directly inside onTransact and post Field runnables to its
 * handler. The remaining D2D codes are read and ignored. Every handled code ends with
 * writeNoException.
 */
package aircontrol;

import android.telephony.SignalStrength;
import d2d.D2dController;
import d2d.Field;
import app.fling.LogHelper;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.telephony.ServiceState;
import android.util.Log;

public final class ListenerStub extends Binder implements IInterface {
    /**
     * 0 for the air-control listener and 1 for the D2D listener; it selects both the descriptor
     * and the onTransact branch.
     */
    public final int mode;
    /**
     * A ControllerState in mode 0 and a D2dController in mode 1; onTransact casts it according to
     * mode.
     */
    public final Object owner;

    /**
     * Air-control constructor; the state's handler and callback are used on every event, so both
     * must be set before the service calls in.
     */
    public ListenerStub(ControllerState controllerState) {
        this.mode = 0;
        this.owner = controllerState;
        // attachInterface makes queryLocalInterface on this binder return this object for the
        // descriptor, so an in-process caller can skip parceling.
        attachInterface(this, "com.fishsemi.aircontrol.IAirControlListener");
    }

    /**
     * D2D constructor; the D2dController's handler must be set before codes 1, 2 or 11 arrive,
     * since they post to it.
     */
    public ListenerStub(D2dController d2dController) {
        this.mode = 1;
        this.owner = d2dController;
        attachInterface(this, "com.android.internal.telephony.d2d.ID2DInfoListener");
    }

    /**
     * Example: an incoming 3 becomes FAIL, while 1 or 2 fall to UNKNOWN; only 0, 3 and 4 have
     * named results.
     */
    public static ResultCode toResult(ListenerStub stub, int i) {
        switch (i) {
            case 0:
                return ResultCode.SUCCESS;
            case 3:
                return ResultCode.FAIL;
            case 4:
                return ResultCode.TIMEOUT;
            default:
                return ResultCode.UNKNOWN;
        }
    }

    /**
     * Both modes return this object itself, which is what writeStrongBinder sends to the services.
     */
    public IBinder asBinder() {
        switch (this.mode) {
            default:
                return this;
        }
    }

    /**
     * Each handled code checks the token, reads its arguments in the order the caller wrote them,
     * acts, and writes an empty no-exception reply; returning true tells Binder the code was
     * handled.
     */
    public final boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        switch (this.mode) {
            case 0:
                // This is IBinder.INTERFACE_TRANSACTION: the reply is the descriptor string, and
                // no token check is made.
                if (i == 1598968902) {
                    parcel2.writeString("com.fishsemi.aircontrol.IAirControlListener");
                    return true;
                }
                // Mode 0 routing: codes 1, 2, 9 and 12 carry a boolean for ListenerNotifier modes
                // 1, 2, 0 and 3. Codes 3 to 8, 10, 11 and 13 carry an int for CallbackPoster kinds
                // 3 to 8, 1, 2 and 0.
                switch (i) {
                    case 1: {
                        // enforceInterface throws SecurityException when the token differs from
                        // this descriptor, before anything is read.
                        parcel.enforceInterface("com.fishsemi.aircontrol.IAirControlListener");
                        // Any nonzero int counts as true, so 2 or -1 read as ready just like 1.
                        boolean _ready = parcel.readInt() != 0;
                        ((ControllerState) this.owner).handler.post(new ListenerNotifier(this, _ready, 1));
                        parcel2.writeNoException();
                        return true;
                    }
                    case 2: {
                        parcel.enforceInterface("com.fishsemi.aircontrol.IAirControlListener");
                        boolean _ready = parcel.readInt() != 0;
                        ((ControllerState) this.owner).handler.post(new ListenerNotifier(this, _ready, 2));
                        parcel2.writeNoException();
                        return true;
                    }
                    case 3:
                        parcel.enforceInterface("com.fishsemi.aircontrol.IAirControlListener");
                        ((ControllerState) this.owner).handler.post(new CallbackPoster(this, parcel.readInt(), 3));
                        parcel2.writeNoException();
                        return true;
                    case 4:
                        parcel.enforceInterface("com.fishsemi.aircontrol.IAirControlListener");
                        ((ControllerState) this.owner).handler.post(new CallbackPoster(this, parcel.readInt(), 4));
                        parcel2.writeNoException();
                        return true;
                    case 5:
                        parcel.enforceInterface("com.fishsemi.aircontrol.IAirControlListener");
                        ((ControllerState) this.owner).handler.post(new CallbackPoster(this, parcel.readInt(), 5));
                        parcel2.writeNoException();
                        return true;
                    case 6:
                        parcel.enforceInterface("com.fishsemi.aircontrol.IAirControlListener");
                        ((ControllerState) this.owner).handler.post(new CallbackPoster(this, parcel.readInt(), 6));
                        parcel2.writeNoException();
                        return true;
                    case 7:
                        parcel.enforceInterface("com.fishsemi.aircontrol.IAirControlListener");
                        ((ControllerState) this.owner).handler.post(new CallbackPoster(this, parcel.readInt(), 7));
                        parcel2.writeNoException();
                        return true;
                    case 8:
                        parcel.enforceInterface("com.fishsemi.aircontrol.IAirControlListener");
                        ((ControllerState) this.owner).handler.post(new CallbackPoster(this, parcel.readInt(), 8));
                        parcel2.writeNoException();
                        return true;
                    case 9: {
                        parcel.enforceInterface("com.fishsemi.aircontrol.IAirControlListener");
                        boolean _recording = parcel.readInt() != 0;
                        ((ControllerState) this.owner).handler.post(new ListenerNotifier(this, _recording, 0));
                        parcel2.writeNoException();
                        return true;
                    }
                    case 10:
                        parcel.enforceInterface("com.fishsemi.aircontrol.IAirControlListener");
                        ((ControllerState) this.owner).handler.post(new CallbackPoster(this, parcel.readInt(), 1));
                        parcel2.writeNoException();
                        return true;
                    case 11:
                        parcel.enforceInterface("com.fishsemi.aircontrol.IAirControlListener");
                        ((ControllerState) this.owner).handler.post(new CallbackPoster(this, parcel.readInt(), 2));
                        parcel2.writeNoException();
                        return true;
                    case 12: {
                        parcel.enforceInterface("com.fishsemi.aircontrol.IAirControlListener");
                        boolean _ready = parcel.readInt() != 0;
                        ((ControllerState) this.owner).handler.post(new ListenerNotifier(this, _ready, 3));
                        parcel2.writeNoException();
                        return true;
                    }
                    case 13:
                        parcel.enforceInterface("com.fishsemi.aircontrol.IAirControlListener");
                        ((ControllerState) this.owner).handler.post(new CallbackPoster(this, parcel.readInt(), 0));
                        parcel2.writeNoException();
                        return true;
                    default:
                        // Unrecognised codes are left to Binder.onTransact.
                        return super.onTransact(i, parcel, parcel2, i2);
                }
            default:
                // The same interface query as in mode 0, answered with the D2D descriptor.
                if (i == 1598968902) {
                    parcel2.writeString("com.android.internal.telephony.d2d.ID2DInfoListener");
                    return true;
                }
                switch (i) {
                    case 1: {
                        parcel.enforceInterface("com.android.internal.telephony.d2d.ID2DInfoListener");
                        // A zero flag int means no ServiceState follows; serviceState then stays
                        // null and service is treated as down.
                        ServiceState serviceState = null;
                        if (parcel.readInt() != 0) {
                            serviceState = ServiceState.CREATOR.createFromParcel(parcel);
                        }
                        D2dController d2dController = (D2dController) this.owner;
                        Log.v("D2dController", "onD2DServiceStatusChanged: service state = " + serviceState);
                        // serviceUp is written on the binder thread; only a getState() of 0,
                        // ServiceState.STATE_IN_SERVICE, counts as up.
                        d2dController.serviceUp = serviceState != null && serviceState.getState() == 0;
                        // Field kind 0 is posted whatever the new state is, after serviceUp has
                        // already been updated.
                        d2dController.handler.post(new Field(this, 0));
                        parcel2.writeNoException();
                        return true;
                    }
                    case 2: {
                        parcel.enforceInterface("com.android.internal.telephony.d2d.ID2DInfoListener");
                        // Same flag-then-object layout as code 1: a zero flag leaves
                        // signalStrength null.
                        SignalStrength signalStrength = null;
                        if (parcel.readInt() != 0) {
                            signalStrength = SignalStrength.CREATOR.createFromParcel(parcel);
                        }
                        D2dController controller = (D2dController) this.owner;
                        try {
                            // The three LTE getters are called by reflection, so a getter missing
                            // from this platform's SignalStrength throws into the catch below.
                            int lteRsrq = (Integer) signalStrength.getClass().getMethod("getLteRsrq", new Class[0])
                                    .invoke(signalStrength, new Object[0]);
                            int lteRsrp = (Integer) SignalStrength.class.getMethod("getLteRsrp", new Class[0])
                                    .invoke(signalStrength, new Object[0]);
                            int lteSignalStrength = (Integer) SignalStrength.class.getMethod("getLteSignalStrength", new Class[0])
                                    .invoke(signalStrength, new Object[0]);
                            // reports without RSRQ update the air side, all others the controller side
                            if (lteRsrq == Integer.MAX_VALUE) {
                                // A getter result of Integer.MAX_VALUE is skipped, leaving the
                                // stored field at its old value.
                                if (lteRsrp != Integer.MAX_VALUE) {
                                    controller.airRsrp = lteRsrp;
                                    // The best value restarts from RSRP each time RSRP is present,
                                    // so it can drop below an earlier best.
                                    controller.airBest = lteRsrp;
                                }
                                if (lteSignalStrength != 99) {
                                    // Strength is stored negated and compared with the RSRP in
                                    // airBest. For example, RSRP -95 and strength 80 give
                                    // airStrength -80 and airBest -80, while a strength of 99 is
                                    // skipped.
                                    controller.airStrength = lteSignalStrength * -1;
                                    controller.airBest = Math.max(controller.airBest, controller.airStrength);
                                }
                                Log.d("D2dController", "onD2DSignalStrengthChanged: air:" + controller.airRsrp + " " + controller.airStrength);
                                // Field kind 1 is posted only while serviceUp is true; the fields
                                // above are updated either way.
                                if (controller.serviceUp) {
                                    controller.handler.post(new Field(this, 1));
                                }
                            } else {
                                // The controller side mirrors the air side: MAX_VALUE skips RSRP,
                                // 99 skips strength, and the best is the larger of the two.
                                if (lteRsrp != Integer.MAX_VALUE) {
                                    controller.controllerRsrp = lteRsrp;
                                    controller.controllerBest = lteRsrp;
                                }
                                if (lteSignalStrength != 99) {
                                    controller.controllerStrength = lteSignalStrength * -1;
                                    controller.controllerBest = Math.max(controller.controllerBest, controller.controllerStrength);
                                }
                                Log.d("D2dController", "onD2DSignalStrengthChanged: controller:" + controller.controllerRsrp + " " + controller.controllerStrength);
                                if (controller.serviceUp) {
                                    // Field kind 2 is the controller-side counterpart of kind 1,
                                    // again posted only while serviceUp holds.
                                    controller.handler.post(new Field(this, 2));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        parcel2.writeNoException();
                        return true;
                    }
                    // Codes 3 and 9 carry no arguments here; codes 4 to 8, 10 and 12 to 17 read
                    // their int arguments and drop them, taking no other action.
                    case 3:
                        parcel.enforceInterface("com.android.internal.telephony.d2d.ID2DInfoListener");
                        parcel2.writeNoException();
                        return true;
                    case 4:
                        parcel.enforceInterface("com.android.internal.telephony.d2d.ID2DInfoListener");
                        parcel.readInt();
                        parcel.readInt();
                        parcel2.writeNoException();
                        return true;
                    case 5:
                        parcel.enforceInterface("com.android.internal.telephony.d2d.ID2DInfoListener");
                        parcel.readInt();
                        parcel.readInt();
                        parcel2.writeNoException();
                        return true;
                    case 6:
                        parcel.enforceInterface("com.android.internal.telephony.d2d.ID2DInfoListener");
                        parcel.readInt();
                        parcel.readInt();
                        parcel2.writeNoException();
                        return true;
                    case 7:
                        parcel.enforceInterface("com.android.internal.telephony.d2d.ID2DInfoListener");
                        parcel.readInt();
                        parcel.readInt();
                        parcel2.writeNoException();
                        return true;
                    case 8:
                        parcel.enforceInterface("com.android.internal.telephony.d2d.ID2DInfoListener");
                        parcel.readInt();
                        parcel.readInt();
                        parcel2.writeNoException();
                        return true;
                    case 9:
                        parcel.enforceInterface("com.android.internal.telephony.d2d.ID2DInfoListener");
                        parcel2.writeNoException();
                        return true;
                    case 10:
                        parcel.enforceInterface("com.android.internal.telephony.d2d.ID2DInfoListener");
                        parcel.readInt();
                        parcel2.writeNoException();
                        return true;
                    case 11: {
                        parcel.enforceInterface("com.android.internal.telephony.d2d.ID2DInfoListener");
                        // The pair result is logged and then passed unchanged as the third
                        // argument of Field kind 3.
                        int pairResult = parcel.readInt();
                        LogHelper.logValue(pairResult, "Pair is done ", "D2dController");
                        ((D2dController) this.owner).handler.post(new Field(this, 3, pairResult));
                        parcel2.writeNoException();
                        return true;
                    }
                    case 12:
                        parcel.enforceInterface("com.android.internal.telephony.d2d.ID2DInfoListener");
                        parcel.readInt();
                        parcel2.writeNoException();
                        return true;
                    case 13:
                        parcel.enforceInterface("com.android.internal.telephony.d2d.ID2DInfoListener");
                        parcel.readInt();
                        parcel2.writeNoException();
                        return true;
                    // Code 14 reads and drops three ints, the most of any code here.
                    case 14:
                        parcel.enforceInterface("com.android.internal.telephony.d2d.ID2DInfoListener");
                        parcel.readInt();
                        parcel.readInt();
                        parcel.readInt();
                        parcel2.writeNoException();
                        return true;
                    case 15:
                        parcel.enforceInterface("com.android.internal.telephony.d2d.ID2DInfoListener");
                        parcel.readInt();
                        parcel.readInt();
                        parcel2.writeNoException();
                        return true;
                    case 16:
                        parcel.enforceInterface("com.android.internal.telephony.d2d.ID2DInfoListener");
                        parcel.readInt();
                        parcel2.writeNoException();
                        return true;
                    case 17:
                        parcel.enforceInterface("com.android.internal.telephony.d2d.ID2DInfoListener");
                        parcel.readInt();
                        parcel2.writeNoException();
                        return true;
                    default:
                        // Unrecognised D2D codes also fall through to Binder.onTransact.
                        return super.onTransact(i, parcel, parcel2, i2);
                }
        }
    }
}
