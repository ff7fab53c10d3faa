package app.location2;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.l_2;
import com.google.android.gms.common.Feature;
import com.google.android.gms.location.j_2;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;

public final class LocationClientInterface extends l_2 {
    public LocationClientInterface(Context context, Looper looper, int i, ClientSettings appLogItemBinding, ConnectionCallbacks connectionCallbacks2, OnConnectionFailedListener onConnectionFailedListener) {
        super(context, looper, i, appLogItemBinding, connectionCallbacks2, onConnectionFailedListener);
    }

    @Override 
    public final IInterface createServiceInterface(IBinder iBinder) {
        // A null binder yields null.
        LocationManagerProxy locationManagerProxy = null;
        if (iBinder != null) {
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
            // A local interface that is already a LocationManagerProxy is used directly; any other
            // binder is wrapped.
            locationManagerProxy = queryLocalInterface instanceof LocationManagerProxy ? (LocationManagerProxy) queryLocalInterface : new LocationManagerProxy(iBinder);
        }
        return locationManagerProxy;
    }
    @Override 
    public final Feature[] getApiFeatures() {
        return j_2.new_;
    }
    @Override 
    public final int getMinApkVersion() {
        return 11717000;
    }
    @Override 
    public final String getStartServiceAction() {
        return "com.google.android.location.internal.GoogleLocationManagerService.START";
    }
    @Override
    public final boolean usesClientTelemetry() {
        return true;
    }
    @Override 
    public final Bundle getGetServiceRequestExtraArgs() {
        Bundle bundle = new Bundle();
        // The only extra passed in the bundle is the client_name value.
        bundle.putString("client_name", "activity_recognition");
        return bundle;
    }
    @Override 
    public final String getServiceDescriptor() {
        // Must match the descriptor queried in createServiceInterface, or the local-interface lookup finds
        // nothing.
        return "com.google.android.gms.location.internal.IGoogleLocationManagerService";
    }
}
