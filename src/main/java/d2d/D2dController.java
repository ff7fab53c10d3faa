package d2d;

import aircontrol.ControllerServiceConnection;
import aircontrol.ListenerStub;
import app.telephony.D2dService;
import app.telephony.D2dServiceProxy;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

/**
 * Client of the system D2D service that carries the LTE link between the RC and the air unit. It
 * binds the service, registers a ListenerStub for service-state, signal and pairing reports, and
 * keeps the last signal values; the stub posts the reports to the callback on the main thread.
 */
public final class D2dController {
    private static final String DESCRIPTOR = "com.android.internal.telephony.d2d.ID2DService";

    public D2dService d2dService;
    public ListenerStub listenerStub;
    public ControllerServiceConnection connection;
    public Handler handler;
    public Context context;
    /** Where the reports go (posted on the main thread by d2d.Field). */
    public D2dCallback callback;
    public boolean serviceUp;

    public int airRsrp;
    public int airStrength;
    public int airBest;
    public int controllerRsrp;
    public int controllerStrength;
    public int controllerBest;

    /** Binds the D2D service; the connection registers the listener once it is up. */
    public void start(Context context, D2dCallback callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
        this.handler = new Handler(Looper.getMainLooper());
        this.listenerStub = new ListenerStub(this);
        this.connection = new ControllerServiceConnection(1, this);
        Intent intent = new Intent(DESCRIPTOR);
        intent.setPackage("com.android.phone");
        try {
            boolean bound = this.context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            Log.v("D2dController", "bind D2DService: " + bound);
        } catch (SecurityException e) {
            Log.e("D2dController", "bind D2DService failed", e);
        }
    }

    /** Unbinds the service; the last signal values are kept. */
    public void stop() {
        if (context != null && connection != null) {
            try {
                context.unbindService(connection);
            } catch (IllegalArgumentException e) {
                // Never bound.
            }
        }
        connection = null;
        d2dService = null;
        serviceUp = false;
    }

    /** Asks the service to pair the RC with the air unit (transaction 4); the result comes back through the stub. */
    public void pairAir() {
        if (!(d2dService instanceof D2dServiceProxy)) {
            Log.w("D2dController", "pairAir: service not connected");
            return;
        }
        D2dServiceProxy proxy = (D2dServiceProxy) d2dService;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            proxy.remote.transact(4, data, reply, 0);
            reply.readException();
        } catch (RemoteException e) {
            Log.e("D2dController", "pairAir failed", e);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
