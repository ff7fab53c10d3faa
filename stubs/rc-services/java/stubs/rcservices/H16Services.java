// STAND-IN (not part of the app) for the two system services of an H16 RC that its air link
// (com.galbedex.rcsdk.connection.AirLinkController: d2d.D2dController, aircontrol.AirController) binds:
// the D2D link service (action com.android.internal.telephony.d2d.ID2DService in com.android.phone)
// and the air unit's control service (com.fishsemi.aircontrol.IAirControlService). Written from the
// app's binder calls and what its listener (aircontrol.ListenerStub) reads:
//   D2D: 1 registers an ID2DInfoListener; 3 (the token only) is answered with the link's service
//   state (listener call 1: flag, ServiceState); 4 pairs the air unit, the listener hears the result
//   (call 11, 0 = success).
//   Air control: 1 / 2 register / unregister an IAirControlListener; 3 is answered with the air unit's
//   UART state (listener call 12: ready); 9 reads a UART's baud rate, 10 sets it and the listener hears
//   the result (call 13, 0 = success).
// Under Robolectric a bound service is what the bind table hands out: bind() enters both, before the
// app binds them.
package stubs.rcservices;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.telephony.ServiceState;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.robolectric.shadows.ShadowApplication;

public final class H16Services {
    private static final String D2D = "com.android.internal.telephony.d2d.ID2DService";
    private static final String D2D_LISTENER = "com.android.internal.telephony.d2d.ID2DInfoListener";
    private static final String AIR = "com.fishsemi.aircontrol.IAirControlService";
    private static final String AIR_LISTENER = "com.fishsemi.aircontrol.IAirControlListener";

    /** Enters both services in Robolectric's bind table (ShadowApplication's setter passes it on). */
    public static void bind() {
        ShadowApplication table = new ShadowApplication();
        table.setComponentNameAndServiceForBindServiceForIntent(new Intent(D2D).setPackage("com.android.phone"),
                new ComponentName("com.android.phone", D2D), new Service(D2D, D2D_LISTENER));
        table.setComponentNameAndServiceForBindServiceForIntent(new Intent(AIR).setPackage("com.fishsemi.aircontrol"),
                new ComponentName("com.fishsemi.aircontrol", AIR), new Service(AIR, AIR_LISTENER));
    }

    private static final class Service extends Binder {
        private final String descriptor, listenerDescriptor;
        private final List<IBinder> listeners = new ArrayList<>();
        // the air unit's UARTs: 115200 until a rate is set
        private final Map<Integer, Integer> baudrates = new HashMap<>();

        Service(String descriptor, String listenerDescriptor) {
            this.descriptor = descriptor;
            this.listenerDescriptor = listenerDescriptor;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            data.enforceInterface(descriptor);
            boolean d2d = descriptor.equals(D2D);
            switch (code) {
                case 1: listeners.add(data.readStrongBinder()); break;
                case 2: listeners.remove(data.readStrongBinder()); break;
                case 3:
                    if (d2d) {
                        ServiceState state = new ServiceState();
                        state.setState(ServiceState.STATE_IN_SERVICE);
                        tell(1, p -> { p.writeInt(1); state.writeToParcel(p, 0); });
                    } else {
                        tell(12, p -> p.writeInt(1));
                    }
                    break;
                case 4: tell(11, p -> p.writeInt(0)); break;
                case 9: reply.writeNoException(); reply.writeInt(baudrates.getOrDefault(data.readInt(), 115200)); return true;
                case 10:
                    baudrates.put(data.readInt(), data.readInt());
                    tell(13, p -> p.writeInt(0));
                    break;
                default: return super.onTransact(code, data, reply, flags);
            }
            reply.writeNoException();
            return true;
        }

        private interface Args { void write(Parcel p); }

        /** One call to every registered listener. */
        private void tell(int code, Args args) throws RemoteException {
            for (IBinder listener : new ArrayList<>(listeners)) {
                Parcel p = Parcel.obtain(), r = Parcel.obtain();
                try {
                    p.writeInterfaceToken(listenerDescriptor);
                    args.write(p);
                    listener.transact(code, p, r, 0);
                    r.readException();
                } finally {
                    r.recycle();
                    p.recycle();
                }
            }
        }
    }
}
