/*
 * Binds to the Google location manager service and turns last-location, update-registration and
 * update-removal calls into binder transactions on a LocationManagerProxy. Before each call it
 * scans the service's advertised features. When the newer feature is present, it sends a one-way
 * transaction that reports back through a callback stub; otherwise it takes an older path through
 * the same proxy. Update callbacks are kept in locationCallbacks under their TaggedKey, which is
 * how removeLocationUpdates finds the stub that requestLocationUpdates sent.
 */
package app.location2;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.WorkSource;

import com.google.android.gms.common.Feature;
import com.google.android.gms.location.LastLocationRequest;
import com.google.android.gms.location.LocationRequest;

import java.util.Objects;

import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import api.ListenerHolder;
import app.action.TaggedKey;
import binder.BaseProxy;
import collection.CompactMap;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Client for the Google location manager service. All three caches are keyed maps guarded by
 * synchronizing on the map itself, and disconnect empties them all.
 */
public final class LocationClient extends com.google.android.gms.common.internal.l_2 {
    /**
     * Cleared by disconnect; nothing else in this class reads or fills it.
     */
    public final CompactMap lastLocationCache;
    /**
     * Maps each TaggedKey to the LocationCallbackStub registered for it: requestLocationUpdates
     * adds or reuses entries, removeLocationUpdates takes them out, and every access holds this
     * map's own lock.
     */
    public final CompactMap locationCallbacks;
    public final CompactMap pendingIntentCache;

    public LocationClient(Context context, Looper looper, ClientSettings clientSettings, ConnectionCallbacks callbacks, OnConnectionFailedListener failureListener) {
        super(context, looper, 23, clientSettings, callbacks, failureListener);
        this.lastLocationCache = new CompactMap(0);
        this.locationCallbacks = new CompactMap(0);
        this.pendingIntentCache = new CompactMap(0);
    }

    @Override
    public final IInterface createServiceInterface(IBinder iBinder) {
        // A null binder yields null instead of a proxy wrapping nothing.
        if (iBinder == null) {
            return null;
        }
        // For a binder in this process, queryLocalInterface returns its local interface, which is
        // reused when it is already a proxy; for a remote binder it returns null and a new proxy
        // wraps the binder. The descriptor matches getServiceDescriptor.
        IInterface iInterfaceQueryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
        return iInterfaceQueryLocalInterface instanceof LocationManagerProxy ? (LocationManagerProxy) iInterfaceQueryLocalInterface : new LocationManagerProxy(iBinder);
    }

    /**
     * With get_last_location_with_request, the request and a LocationStatusStub holding
     * statusCreator go out in one-way transaction 82, and the task is not completed here. Without
     * it, blocking transaction 7 returns the Location directly, lastLocationRequest is not sent,
     * and the task is completed before this method returns.
     */
    public final void getLastLocation(LastLocationRequest lastLocationRequest, TaskCompletionSource statusCreator) {
        boolean supported = false;
        // The feature scan recurs below: a feature counts as supported only if its name matches
        // and its version is at least 1. A null feature list means unsupported.
        Feature[] features = getAvailableFeatures();
        if (features != null) {
            int length = features.length;
            int i = 0;
            Feature feature;
            while (true) {
                if (i >= length) {
                    feature = null;
                    break;
                }
                feature = features[i];
                if ("get_last_location_with_request".equals(feature.getName())) {
                    break;
                }
                i++;
            }
            if (feature != null && feature.getVersion() >= 1L) {
                supported = true;
            }
        }
        if (supported) {
            BaseProxy service = (LocationManagerProxy) getService();
            LocationStatusStub locationStatusStub = new LocationStatusStub(statusCreator);
            Parcel data = service.obtainData();
            ParcelUtils.writeParcelable(data, lastLocationRequest);
            ParcelUtils.writeStrongInterface(data, locationStatusStub);
            service.transactOneway(data, 82);
            return;
        }
        BaseProxy service = (LocationManagerProxy) getService();
        Parcel reply = service.transact(service.obtainData(), 7);
        // The reply is recycled only after the location has been read out of it, since a recycled
        // parcel must not be read.
        Location location = (Location) ParcelUtils.readParcelable(reply, Location.CREATOR);
        reply.recycle();
        statusCreator.setResult(location);
    }

    /**
     * Registers callbackWrapper's listener under its TaggedKey; a null key throws
     * NullPointerException before any feature scan, lock or service call.
     */
    public final void requestLocationUpdates(CallbackWrapper callbackWrapper, LocationRequest locationRequest, TaskCompletionSource statusCreator) {
        boolean supported = false;
        ListenerHolder listenerHolder = callbackWrapper.getListener();
        TaggedKey key = (TaggedKey) listenerHolder.key;
        Objects.requireNonNull(key);
        Feature[] features = getAvailableFeatures();
        if (features != null) {
            int length = features.length;
            int i = 0;
            Feature feature;
            while (true) {
                if (i >= length) {
                    feature = null;
                    break;
                }
                feature = features[i];
                if ("location_updates_with_callback".equals(feature.getName())) {
                    break;
                }
                i++;
            }
            if (feature != null && feature.getVersion() >= 1L) {
                supported = true;
            }
        }
        // The lookup, the map update and the service call all run under this lock, so
        // registrations and removals are serialized and each one sees the stub left by the one
        // before it.
        synchronized (this.locationCallbacks) {
            LocationCallbackStub previousStub = (LocationCallbackStub) this.locationCallbacks.get(key);
            LocationCallbackStub locationCallbackStub2;
            if (previousStub != null && !supported) {
                // Reuse the registered stub and just point it at the new listener.
                previousStub.holder.setListener(listenerHolder);
                locationCallbackStub2 = previousStub;
                previousStub = null;
            } else {
                // When the feature is present, or no stub exists yet, a fresh stub replaces any
                // earlier entry for the key, while the earlier one stays in previousStub for the
                // request below.
                locationCallbackStub2 = new LocationCallbackStub(callbackWrapper);
                this.locationCallbacks.put(key, locationCallbackStub2);
            }

            int iIdentityHashCode = System.identityHashCode(key.listener);
            // Request tag from the key's tag and the listener's identity hash: tag "gps" with hash
            // 4242 gives "gps@4242", independent of the listener's own hashCode.
            String str = key.tag + "@" + iIdentityHashCode;
            if (supported) {
                LocationManagerProxy service = (LocationManagerProxy) getService();
                // The replaced stub, or null when this key had none, travels with the new stub;
                // statusCreator goes inside a StatusCompleter and is not completed here.
                LocationUpdateRequest locationUpdateRequest = new LocationUpdateRequest(2, previousStub == null ? null : previousStub, locationCallbackStub2, null, null, str);
                service.requestLocationUpdates(locationUpdateRequest, locationRequest, new StatusCompleter(null, statusCreator));
                return;
            }
            LocationManagerProxy service2 = (LocationManagerProxy) getService();
            // The request is rebuilt for the older service. A minimum update interval of -1 falls
            // back to the interval; unless the priority is 105 it is capped at the interval. The
            // maximum update delay is raised to at least the interval, a maximum update age of -1
            // becomes the interval, and the work source is copied.
            LocationRequest locationRequest2 = new LocationRequest.Builder(locationRequest).setMinUpdateIntervalMillis(locationRequest.getMinUpdateIntervalMillis() == -1 ? locationRequest.getIntervalMillis() : locationRequest.getPriority() != 105 ? Math.min(locationRequest.getMinUpdateIntervalMillis(), locationRequest.getIntervalMillis()) : locationRequest.getMinUpdateIntervalMillis()).setMaxUpdateDelayMillis(Math.max(locationRequest.getMaxUpdateDelayMillis(), locationRequest.getIntervalMillis())).setMaxUpdateAgeMillis(locationRequest.getMaxUpdateAgeMillis() == -1 ? locationRequest.getIntervalMillis() : locationRequest.getMaxUpdateAgeMillis()).zzc(new WorkSource(locationRequest.zzc())).build();
            LocationCallbackStub locationCallbackStub3 = locationCallbackStub2;

            RequestOptions requestOptions = new RequestOptions(locationRequest2, null, false, false, null, false, false, null, Long.MAX_VALUE);
            FusedCallbackStub fusedCallbackStub = new FusedCallbackStub(statusCreator, locationCallbackStub3);
            // The older path puts the rebuilt request, the stub in use and a FusedCallbackStub
            // holding statusCreator into one LocationUpdateRequest2 whose first argument is 1.
            service2.removeLocationUpdates(new LocationUpdateRequest2(1, requestOptions, null, locationCallbackStub3, null, fusedCallbackStub, str));
        }
    }

    @Override
    public final Feature[] getApiFeatures() {
        return com.google.android.gms.location.j_2.new_;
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
    public final String getServiceDescriptor() {
        return "com.google.android.gms.location.internal.IGoogleLocationManagerService";
    }

    @Override
    public final void disconnect() {
        System.currentTimeMillis();
        // Each map is locked only while it is cleared, so a concurrent caller can briefly see one
        // map emptied and another not yet. No service call is made.
        synchronized (this.lastLocationCache) {
            this.lastLocationCache.clear();
        }
        synchronized (this.locationCallbacks) {
            this.locationCallbacks.clear();
        }
        synchronized (this.pendingIntentCache) {
            this.pendingIntentCache.clear();
        }
    }

    /**
     * Completes with FALSE when no stub is stored for taggedKey. Otherwise the entry is removed
     * and its holder's listener and key are cleared before any service call, so they stay cleared
     * even if that call throws. With z2 false the task completes with TRUE and the service is
     * never contacted.
     */
    public final void removeLocationUpdates(TaggedKey taggedKey, boolean z2, TaskCompletionSource statusCreator) throws RemoteException {
        synchronized (this.locationCallbacks) {
            LocationCallbackStub locationCallbackStub = (LocationCallbackStub) this.locationCallbacks.remove(taggedKey);
            if (locationCallbackStub == null) {
                statusCreator.setResult(Boolean.FALSE);
                return;
            }
            ListenerHolder listenerHolder = (ListenerHolder) locationCallbackStub.holder.getListener();
            listenerHolder.listener = null;
            listenerHolder.key = null;
            if (!z2) {
                statusCreator.setResult(Boolean.TRUE);
                return;
            }
            Feature[] features = getAvailableFeatures();
            boolean supported = false;
            if (features != null) {
                int length = features.length;
                int i = 0;
                Feature feature;
                while (true) {
                    if (i >= length) {
                        feature = null;
                        break;
                    }
                    feature = features[i];
                    if ("location_updates_with_callback".equals(feature.getName())) {
                        break;
                    }
                    i++;
                }
                if (feature != null && feature.getVersion() >= 1L) {
                    supported = true;
                }
            }
            if (supported) {
                BaseProxy service = (LocationManagerProxy) getService();
                // With the feature, one-way transaction 89 carries a version-2 request holding
                // only the stub, plus a StatusCompleter built from TRUE and statusCreator.
                LocationUpdateRequest locationUpdateRequest = new LocationUpdateRequest(2, null, locationCallbackStub, null, null, null);
                Boolean boolValueOf = Boolean.TRUE;
                StatusCompleter statusCompleter = new StatusCompleter(boolValueOf, statusCreator);
                Parcel data = service.obtainData();
                ParcelUtils.writeParcelable(data, locationUpdateRequest);
                ParcelUtils.writeStrongInterface(data, statusCompleter);
                service.transactOneway(data, 89);
                return;
            }
            LocationManagerProxy service2 = (LocationManagerProxy) getService();
            FusedCallbackStub fusedCallbackStub = new FusedCallbackStub(Boolean.TRUE, statusCreator);
            // Without it, the stub goes into a LocationUpdateRequest2 whose first argument is 2,
            // with a FusedCallbackStub built from TRUE and statusCreator.
            service2.removeLocationUpdates(new LocationUpdateRequest2(2, null, null, locationCallbackStub, null, fusedCallbackStub, null));
        }
    }
}
