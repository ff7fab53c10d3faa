/*
 * Service connection shared by the air-control client (type 0, target a ControllerState) and the
 * D2D client (any other type, target a D2dController). On connect it resolves the IBinder to a
 * local object or a proxy and stores it in the target. It then passes the target's ListenerStub to
 * the service and sends an argument-less transaction 3. Each remote step has its own
 * RemoteException catch, so a failed first call does not skip the second. On disconnect it only
 * nulls the stored service.
 */
package aircontrol;

import airservice.AirControlConstants;
import airservice.AirControlService;
import airservice.AirControlServiceProxy;
import d2d.D2dController;
import app.telephony.D2dConstants;
import app.telephony.D2dService;
import app.telephony.D2dServiceProxy;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

public final class ControllerServiceConnection implements ServiceConnection {
    /**
     * Must be a ControllerState when type is 0 and a D2dController otherwise, because both
     * callbacks cast it according to type.
     */
    public final Object target;
    public final int type;

    public ControllerServiceConnection(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        switch (this.type) {
            case 0: {
                Log.v("AirController", "AirControlService connected");
                // loads the stub class; the value is unused
                int initMarker = AirControlConstants.initMarker;
                AirControlService service = null;
                // A null binder leaves service null, and that null is still stored in the target.
                if (iBinder != null) {
                    IInterface queryLocalInterface = iBinder.queryLocalInterface("com.fishsemi.aircontrol.IAirControlService");
                    // A local object that implements the interface is used directly; otherwise the
                    // binder is wrapped in a proxy that sends transactions to it.
                    if (queryLocalInterface == null || !(queryLocalInterface instanceof AirControlService)) {
                        AirControlServiceProxy serviceProxy = new AirControlServiceProxy();
                        service = serviceProxy;
                        serviceProxy.remote = iBinder;
                    } else {
                        service = (AirControlService) queryLocalInterface;
                    }
                }
                ControllerState controllerState = (ControllerState) this.target;
                // Stored before the remote calls because the second call reads the service back
                // from the target, not from the local variable.
                controllerState.service = service;
                try {
                    ((AirControlServiceProxy) service).registerListener(controllerState.listenerStub);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                try {
                    AirControlServiceProxy proxy = (AirControlServiceProxy) ((ControllerState) this.target).service;
                    Parcel obtain = Parcel.obtain();
                    Parcel obtain2 = Parcel.obtain();
                    try {
                        obtain.writeInterfaceToken("com.fishsemi.aircontrol.IAirControlService");
                        // Transaction 3 carries only the interface token; readException rethrows
                        // any exception the service wrote into the reply.
                        proxy.remote.transact(3, obtain, obtain2, 0);
                        obtain2.readException();
                    } finally {
                        obtain2.recycle();
                        obtain.recycle();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                return;
            }
            // Any type other than 0 takes the D2D path.
            default: {
                Log.v("D2dController", "D2DService connected");
                // loads the stub class; the value is unused
                int initMarker = D2dConstants.transactionBase;
                D2dService service;
                if (iBinder == null) {
                    service = null;
                } else {
                    IInterface queryLocalInterface = iBinder.queryLocalInterface("com.android.internal.telephony.d2d.ID2DService");
                    if (queryLocalInterface == null || !(queryLocalInterface instanceof D2dService)) {
                        D2dServiceProxy serviceProxy = new D2dServiceProxy();
                        service = serviceProxy;
                        serviceProxy.remote = iBinder;
                    } else {
                        service = (D2dService) queryLocalInterface;
                    }
                }

                D2dController d2dController = (D2dController) this.target;
                // Stored first so the second try block below can read the service back from the
                // controller.
                d2dController.d2dService = service;
                try {
                    ListenerStub listenerStub = d2dController.listenerStub;
                    D2dServiceProxy proxy = (D2dServiceProxy) service;
                    Parcel obtain = Parcel.obtain();
                    Parcel obtain2 = Parcel.obtain();
                    try {
                        obtain.writeInterfaceToken("com.android.internal.telephony.d2d.ID2DService");
                        // The ListenerStub is written as a strong binder, which is how it reaches
                        // the service, in transaction 1.
                        obtain.writeStrongBinder(listenerStub);
                        proxy.remote.transact(1, obtain, obtain2, 0);
                        obtain2.readException();
                    } finally {
                        obtain2.recycle();
                        obtain.recycle();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                try {
                    D2dServiceProxy proxy = (D2dServiceProxy) ((D2dController) this.target).d2dService;
                    Parcel obtain = Parcel.obtain();
                    Parcel obtain2 = Parcel.obtain();
                    try {
                        obtain.writeInterfaceToken("com.android.internal.telephony.d2d.ID2DService");
                        // The same argument-less transaction 3 as the air-control path, sent with
                        // the D2D descriptor.
                        proxy.remote.transact(3, obtain, obtain2, 0);
                        obtain2.readException();
                    } finally {
                        obtain2.recycle();
                        obtain.recycle();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                return;
            }
        }
    }

    /**
     * Only nulls the stored service; the ListenerStub and the other target fields stay as they are
     * until onServiceConnected fills service in again.
     */
    public void onServiceDisconnected(ComponentName componentName) {
        switch (this.type) {
            case 0:
                Log.v("AirController", "AirControlService disconnected");
                ((ControllerState) this.target).service = null;
                return;
            default:
                Log.v("D2dController", "D2DService disconnected");
                ((D2dController) this.target).d2dService = null;
                return;
        }
    }
}
