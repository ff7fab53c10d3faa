package airservice;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/** Client side of IAirControlService over a remote binder. */
public final class AirControlServiceProxy implements AirControlService {
    public static final String DESCRIPTOR = "com.fishsemi.aircontrol.IAirControlService";

    public IBinder remote;

    @Override
    public IBinder asBinder() {
        return remote;
    }

    /**
     * Transaction 1: registers the listener binder (aircontrol.ListenerStub) that receives the
     * service's callbacks.
     */
    public void registerListener(IBinder listener) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeStrongBinder(listener);
            remote.transact(1, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /** Transaction 2: removes a listener registered with registerListener. */
    public void unregisterListener(IBinder listener) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeStrongBinder(listener);
            remote.transact(2, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Transaction 9: the current baud rate of the given air-unit UART, answered synchronously in
     * the reply.
     */
    public int getUartBaudrate(int uart) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeInt(uart);
            remote.transact(9, data, reply, 0);
            reply.readException();
            return reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Transaction 10: asks the air unit to switch the given UART to baudrate; the result comes
     * back later through the listener (onSetUartBaudrateDone).
     */
    public void setUartBaudrate(int uart, int baudrate) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeInt(uart);
            data.writeInt(baudrate);
            remote.transact(10, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
