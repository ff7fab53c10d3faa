package signin;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

/**
 * Sign-in client built by telemetry.TelemetryClientFactory (kind 3) with the sign-in options
 * bundle the factory fills in.
 */
public final class Tag extends GmsClient<IInterface> {

    /** Name not shown by the code: the interface descriptor of the sign-in service. */
    public static final String SERVICE_DESCRIPTOR = "com.google.android.gms.signin.internal.ISignInService";

    /** Name not shown by the code: the action that starts the sign-in service. */
    public static final String START_SERVICE_ACTION = "com.google.android.gms.signin.service.START";

    /** Service id: not shown by the code. */
    public static final int SERVICE_ID = 44;

    public final Bundle signInOptions;

    public Tag(Context context, Looper looper, ClientSettings clientSettings, Bundle signInOptions, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        super(context, looper, SERVICE_ID, clientSettings, connectionCallbacks, connectionFailedListener);
        this.signInOptions = signInOptions;
    }

    @Override
    protected IInterface createServiceInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(SERVICE_DESCRIPTOR);
        if (local != null) {
            return local;
        }
        return () -> binder;
    }

    @Override
    protected String getServiceDescriptor() {
        return SERVICE_DESCRIPTOR;
    }

    @Override
    protected String getStartServiceAction() {
        return START_SERVICE_ACTION;
    }

    /** The options bundle goes to the service with the get-service request. */
    @Override
    protected Bundle getGetServiceRequestExtraArgs() {
        return signInOptions;
    }
}
