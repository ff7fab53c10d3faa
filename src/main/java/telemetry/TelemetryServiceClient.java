/*
 * A GmsClient for the client telemetry service, created by TelemetryClientFactory for kind 0. It
 * names the service descriptor and start action the base class binds with, and
 * createServiceInterface turns the returned binder into a TelemetryServiceProxy, reusing an
 * in-process one when the binder offers it.
 */
package telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;

import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.GmsClient;

import remote.CoroutineRunner;

public final class TelemetryServiceClient extends GmsClient<IInterface> {

    /**
     * Options from the factory; only checked for null when the service request is built.
     */
    public final TelemetryLoggingOptions clientRequest;

    public TelemetryServiceClient(Context context, Looper looper, ClientSettings clientSettings, TelemetryLoggingOptions clientRequest, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener connectionFailedListener) {
        super(context, looper, 270, clientSettings, connectionCallbacks, connectionFailedListener);
        this.clientRequest = clientRequest;
    }

    @Override
    public final IInterface createServiceInterface(IBinder binder) {
        TelemetryServiceProxy create;
        if (binder == null) {
            create = null;
        } else {
            IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
            if (queryLocalInterface instanceof TelemetryServiceProxy) {
                create = (TelemetryServiceProxy) queryLocalInterface;
            } else {
                create = new TelemetryServiceProxy(binder, "com.google.android.gms.common.internal.service.IClientTelemetryService", 0);
            }
        }
        return create;
    }

    @Override
    public final Feature[] getApiFeatures() {
        return CoroutineRunner.telemetryFeatures;
    }

    @Override
    public final int getMinApkVersion() {
        return 203400000;
    }

    @Override
    public final String getServiceDescriptor() {
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    public final String getStartServiceAction() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    public final boolean getUseDynamicLookup() {
        return true;
    }

    @Override
    public final Bundle getGetServiceRequestExtraArgs() {
        clientRequest.getClass();
        return new Bundle();
    }
}
