package aircontrol;

import airservice.AirControlServiceProxy;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

/**
 * Client of the air unit's control service (com.fishsemi.aircontrol): binds it, registers the
 * ListenerStub that posts the service's events to the AirControlCallback on the main thread, and
 * forwards the UART baud-rate calls. Its binding state lives in a ControllerState, which the
 * stub, ControllerServiceConnection, ListenerNotifier and CallbackPoster work on.
 */
public final class AirController {
    private static final String TAG = "AirController";
    private static final String SERVICE_PACKAGE = "com.fishsemi.aircontrol";
    private static final String SERVICE_ACTION = "com.fishsemi.aircontrol.IAirControlService";

    public final ControllerState state = new ControllerState();

    /** Binds the service; the connection registers the listener once it is up. */
    public void start(Context context, AirControlCallback callback) {
        ControllerState s = state;
        s.context = context.getApplicationContext();
        s.callback = callback;
        s.handler = new Handler(Looper.getMainLooper());
        s.listenerStub = new ListenerStub(s);
        s.connection = new ControllerServiceConnection(0, s);
        Intent intent = new Intent(SERVICE_ACTION);
        intent.setPackage(SERVICE_PACKAGE);
        try {
            boolean bound = s.context.bindService(intent, s.connection, Context.BIND_AUTO_CREATE);
            Log.v(TAG, "bind AirControlService: " + bound);
        } catch (SecurityException e) {
            Log.e(TAG, "bind AirControlService failed", e);
        }
    }

    /** Unregisters the listener and unbinds the service. */
    public void stop() {
        ControllerState s = state;
        AirControlServiceProxy proxy = proxy();
        if (proxy != null) {
            try {
                proxy.unregisterListener(s.listenerStub);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        if (s.context != null && s.connection != null) {
            try {
                s.context.unbindService(s.connection);
            } catch (IllegalArgumentException e) {
                // Never bound.
            }
        }
        s.connection = null;
        s.service = null;
    }

    /** The baud rate of the given UART, or -1 while the service is not connected or the call fails. */
    public int getUartBaudrate(int uart) {
        AirControlServiceProxy proxy = proxy();
        if (proxy == null) {
            Log.w(TAG, "getUartBaudrate: service not connected");
            return -1;
        }
        try {
            return proxy.getUartBaudrate(uart);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /** Requests a new baud rate; the result arrives through AirControlCallback.onSetUartBaudrateDone. */
    public void setUartBaudrate(int uart, int baudrate) {
        AirControlServiceProxy proxy = proxy();
        if (proxy == null) {
            Log.w(TAG, "setUartBaudrate: service not connected");
            return;
        }
        try {
            proxy.setUartBaudrate(uart, baudrate);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private AirControlServiceProxy proxy() {
        return state.service instanceof AirControlServiceProxy ? (AirControlServiceProxy) state.service : null;
    }
}
