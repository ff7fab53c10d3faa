// Stand-in for Play services' obfuscated com.google.android.gms.common.internal.l_2, the base of
// the service clients (the BaseGmsClient role), with only the members the app's clients call or
// override, under BaseGmsClient's method names. Obfuscated field names: class_ = registered
// callbacks, break_ = connection-progress listener, case_ = the client's handler, else_ = state
// lock, final_ = connection state, goto_ = broker lock, return_ = set when a bind in state 3
// delivered no binder, switch_ = disconnect count, this_ = the service broker, while_ = the
// service id (serviceId), static_ = the connection info the service sent.
// It is an Api.Client, as the clients' factory (telemetry.TelemetryClientFactory) returns them:
// no Play services run on this host, so connect() reports the service missing.
package com.google.android.gms.common.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.GoogleApiAvailabilityLight;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import app.service.client.BindingInfo;
import app.service.client.ConnectionCallbacks;

public abstract class l_2 implements Api.Client {

    public final Context context;
    public final Looper looper;
    public final int serviceId;
    public final ClientSettings clientSettings;
    public final com.google.android.gms.common.api.internal.ConnectionCallbacks connectionCallbacks;
    public final OnConnectionFailedListener connectionFailedListener;

    /** The connected service interface (made by createServiceInterface), null while not connected. */
    protected volatile IInterface service;
    /** The features the connected service reported, null while not connected. */
    protected volatile Feature[] availableFeatures;

    /** Callbacks registered with this client that are still pending; also their lock. */
    public final ArrayList<Object> class_ = new ArrayList<>();
    /** Told the outcome of each connection attempt. */
    public ConnectionCallbacks break_;
    /** Runs the client's connection messages on its looper. */
    public final Handler case_;
    /** Guards final_. */
    public final Object else_ = new Object();
    /** Connection state (3: connecting). */
    public int final_;
    /** Guards this_. */
    public final Object goto_ = new Object();
    /** Set when a bind made while connecting delivered no binder. */
    public boolean return_;
    /** Counts disconnects; a message tagged with an older count is stale. */
    public final AtomicInteger switch_ = new AtomicInteger(0);
    /** The service broker of the current bind, null while unbound. */
    public IInterface this_;
    /** The service id, as serviceId (read by the call-telemetry listener). */
    public final int while_;
    /** The connection info the service sent with its binder, null before. */
    public BindingInfo static_;

    protected l_2(Context context, Looper looper, int serviceId, ClientSettings clientSettings,
                  com.google.android.gms.common.api.internal.ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener connectionFailedListener) {
        this.context = context;
        this.looper = looper;
        this.serviceId = serviceId;
        this.while_ = serviceId;
        this.clientSettings = clientSettings;
        this.connectionCallbacks = connectionCallbacks;
        this.connectionFailedListener = connectionFailedListener;
        this.case_ = new Handler(looper);
    }

    /** Wraps the service binder in the client's interface. */
    public abstract IInterface createServiceInterface(IBinder binder);

    /** The action that starts the service. */
    public abstract String getStartServiceAction();

    /** The interface descriptor of the service. */
    public abstract String getServiceDescriptor();

    /** The features of the connected service; null while not connected. */
    public final Feature[] getAvailableFeatures() {
        return availableFeatures;
    }

    /** The connected service; throws while not connected. */
    public final IInterface getService() {
        IInterface connected = service;
        if (connected == null) {
            throw new IllegalStateException("Not connected. Call connect() and wait for onConnected() to be called.");
        }
        return connected;
    }

    /** The features this API needs; none by default. */
    public Feature[] getApiFeatures() {
        return new Feature[0];
    }

    /** Whether the client reports its calls to client telemetry; false by default. */
    public boolean usesClientTelemetry() {
        return false;
    }

    /** Extra arguments sent with the get-service request; none by default. */
    public Bundle getGetServiceRequestExtraArgs() {
        return new Bundle();
    }

    // Api.Client

    @Override
    public void connect(BaseGmsClient.ConnectionProgressReportCallbacks callbacks) {
        callbacks.onReportServiceBinding(new ConnectionResult(ConnectionResult.SERVICE_MISSING));
    }

    /** Disconnects: drops the service and its features. */
    @Override
    public void disconnect() {
        service = null;
        availableFeatures = null;
    }

    @Override
    public void disconnect(String reason) {
        disconnect();
    }

    @Override
    public boolean isConnected() {
        return service != null;
    }

    /** Whether a connection is being made (states 2 and 3). */
    @Override
    public boolean isConnecting() {
        synchronized (else_) {
            return final_ == 2 || final_ == 3;
        }
    }

    /** The lowest Play services APK version the client works with. */
    @Override
    public int getMinApkVersion() {
        return GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE;
    }

    @Override
    public Feature[] getRequiredFeatures() {
        return new Feature[0];
    }

    @Override
    public IBinder getServiceBrokerBinder() {
        synchronized (goto_) {
            return this_ == null ? null : this_.asBinder();
        }
    }

    @Override
    public String getEndpointPackageName() {
        return "com.google.android.gms";
    }

    @Override
    public String getLastDisconnectMessage() {
        return null;
    }

    @Override
    public Set<Scope> getScopesForConnectionlessNonSignIn() {
        return Collections.emptySet();
    }

    @Override
    public void getRemoteService(IAccountAccessor accountAccessor, Set<Scope> scopes) {
    }

    @Override
    public void onUserSignOut(BaseGmsClient.SignOutCallbacks callbacks) {
        callbacks.onSignOutComplete();
    }

    @Override
    public android.content.Intent getSignInIntent() {
        throw new UnsupportedOperationException("Not a sign in API");
    }

    @Override
    public boolean providesSignIn() {
        return false;
    }

    @Override
    public boolean requiresAccount() {
        return false;
    }

    @Override
    public boolean requiresGooglePlayServices() {
        return true;
    }

    @Override
    public boolean requiresSignIn() {
        return false;
    }

    @Override
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
    }
}
