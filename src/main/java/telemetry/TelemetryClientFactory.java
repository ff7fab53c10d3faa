/*
 * Builds Play services API clients, with the kind fixed at construction choosing which client a
 * buildClient call returns. The overload taking the internal callback interfaces covers kinds 0 to
 * 2, and the one taking GoogleApiClient callbacks covers kinds 3 and 4; any other kind passes to
 * the superclass version of that overload. TelemetryApi registers its API with kind 0.
 */
package telemetry;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;
import n4.Tag;

import reflection.MathUtils;

import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import app.auth.DefaultSignInOptions;
import app.location2.LocationClient;
import app.location2.LocationClientInterface;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

public final class TelemetryClientFactory extends Api.AbstractClientBuilder<Api.Client, Object> {

    /**
     * Selector read by both buildClient overloads; each overload handles only its own kinds and
     * sends the rest to the superclass.
     */
    public final int kind;

    public TelemetryClientFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object object, com.google.android.gms.common.api.internal.ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener connectionFailedListener) {
        switch (kind) {
            case 0:
                // The options object is cast first, so a wrong options type fails here with
                // ClassCastException.
                TelemetryLoggingOptions options = (TelemetryLoggingOptions) object;
                return new TelemetryServiceClient(context, looper, clientSettings, options, connectionCallbacks, connectionFailedListener);
            case 1:
                // Kinds 1 and 2 cast the options to Tag but do not pass them to the client they
                // build.
                Tag apiOptionsNoOptions = (Tag) object;
                return new LocationClientInterface(context, looper, 23, clientSettings, connectionCallbacks, connectionFailedListener);
            case 2:
                apiOptionsNoOptions = (Tag) object;
                return new LocationClient(context, looper, clientSettings, connectionCallbacks, connectionFailedListener);
            default:
                return super.buildClient(context, looper, clientSettings, object, connectionCallbacks, connectionFailedListener);
        }
    }

    @Override
    public Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object object, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        switch (kind) {
            case 3:
                DefaultSignInOptions signInOptions = (DefaultSignInOptions) object;
                // getClass() throws NullPointerException when clientSettings is null, before any
                // bundle work.
                clientSettings.getClass();
                Integer sessionId = clientSettings.zab();
                Bundle bundle = new Bundle();
                // The sign-in flags are fixed: prompt mode for auth codes on, offline access, id
                // token, forced refresh and token wait off, and account, server client id, hosted
                // domain and log session id null.
                bundle.putParcelable("com.google.android.gms.signin.internal.clientRequestedAccount", null);
                // The session id entry is written only when ClientSettings supplies one.
                if (sessionId != null) {
                    bundle.putInt("com.google.android.gms.common.internal.ClientSettings.sessionId", sessionId);
                }
                bundle.putBoolean("com.google.android.gms.signin.internal.offlineAccessRequested", false);
                bundle.putBoolean("com.google.android.gms.signin.internal.idTokenRequested", false);
                bundle.putString("com.google.android.gms.signin.internal.serverClientId", null);
                bundle.putBoolean("com.google.android.gms.signin.internal.usePromptModeForAuthCode", true);
                bundle.putBoolean("com.google.android.gms.signin.internal.forceCodeForRefreshToken", false);
                bundle.putString("com.google.android.gms.signin.internal.hostedDomain", null);
                bundle.putString("com.google.android.gms.signin.internal.logSessionId", null);
                bundle.putBoolean("com.google.android.gms.signin.internal.waitForAccessTokenRefresh", false);
                return new signin.Tag(context, looper, clientSettings, bundle, connectionCallbacks, connectionFailedListener);
            case 4:
                // Kind 4 checks the options with MathUtils.checkNotNull and builds no client.
                MathUtils.checkNotNull(object);
                throw null;
            default:
                return super.buildClient(context, looper, clientSettings, object, connectionCallbacks, connectionFailedListener);
        }
    }
}
