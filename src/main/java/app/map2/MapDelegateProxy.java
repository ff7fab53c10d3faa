/*
 * Client-side wrapper over a remote map delegate. Each method fills a parcel from
 * remote.obtainParcel and sends it under a numeric call code; calls that return something read the
 * result from the reply parcel and then recycle it. Returned binders become local delegates when
 * they live in this process and proxies otherwise. Every RemoteException is rethrown as the
 * unchecked UninitializedException, and the UI settings object is fetched once and then cached.
 */
package app.map2;

import errors.UninitializedException;

import app.service.RemoteWrapper;

import app.parcel.ParcelCodes;
import app.parcel.ParcelUtils;
import app.binder.ComponentBinder;
import app.parcel.PolygonDelegate;
import app.parcel.PolygonDelegateProxy;

import app.mapdelegate.MapDelegate;
import app.mapdelegate.UiSettingsDelegate;

import app.location2.ClipDataHolder;

import app.map.options.PolylineHandle;
import app.map.options.PolylineOptions;

import app.service.client.Preconditions;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;

import java.util.HashMap;

public final class MapDelegateProxy {

    public final MapDelegate remote;
    /**
     * Filled by the first successful getUiSettings call and returned by later ones; nothing here
     * clears it.
     */
    public ClipDataHolder uiSettings;

    public MapDelegateProxy(MapDelegate remote) {
        new HashMap<>();
        new HashMap<>();
        Preconditions.checkNotNull(remote);
        this.remote = remote;
    }

    public final void setPadding(ClipDataHolder padding) {
        try {
            final Parcel parcel = remote.obtainParcel();
            // The padding's outerObject is cast to RemoteWrapper, so an outerObject of any other
            // type fails with ClassCastException before the call is sent.
            ParcelUtils.writeNullableBinder(parcel, (RemoteWrapper) padding.outerObject);
            remote.transactAndRecycle(parcel, 5);
        } catch (final RemoteException e) {
            // The RemoteException is kept as the cause, so the remote failure stays in the stack
            // trace.
            throw new UninitializedException(e);
        }
    }

    public final PolylineHandle addPolygon(final PolylineOptions options) {
        try {
            final Parcel parcel = remote.obtainParcel();
            ComponentBinder.writeParcelable(parcel, options);
            // parcel3 is only another name for the reply parcel2, which is recycled after the
            // binder has been read.
            final Parcel parcel2 = remote.transactForReply(parcel, 10);
            final Parcel parcel3 = parcel2;
            // A null binder leaves polygonDelegate null, and the returned handle then wraps null.
            final IBinder binder = parcel3.readStrongBinder();
            int flags = ParcelCodes.flags;
            PolygonDelegate polygonDelegate = null;
            if (binder != null) {
                // queryLocalInterface returns the implementation itself when the binder lives in
                // this process; otherwise a proxy with the same descriptor forwards calls across
                // processes.
                final IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.IPolygonDelegate");
                if (localInterface instanceof PolygonDelegate) {
                    polygonDelegate = (PolygonDelegate)localInterface;
                }
                else {
                    polygonDelegate = new PolygonDelegateProxy(binder, "com.google.android.gms.maps.model.internal.IPolygonDelegate", 3);
                }
            }
            parcel2.recycle();
            return new PolylineHandle(polygonDelegate);
        }
        catch (RemoteException cause) {
            throw new UninitializedException((Throwable)cause);
        }
    }

    /** Moves the camera at once to the update's position (call 4). */
    public final void moveCamera(RemoteWrapper update) {
        try {
            final Parcel parcel = remote.obtainParcel();
            ParcelUtils.writeNullableBinder(parcel, update);
            remote.transactAndRecycle(parcel, 4);
        } catch (RemoteException cause) {
            throw new UninitializedException((Throwable) cause);
        }
    }

    public final CameraPosition getCameraPosition() {
        try {
            // Call 1 carries nothing beyond what obtainParcel writes; the position is read from
            // the reply through CameraPosition.CREATOR.
            final Parcel parcel = remote.transactForReply(remote.obtainParcel(), 1);
            final CameraPosition cameraPosition = (CameraPosition)ParcelUtils.readParcelable(parcel, CameraPosition.CREATOR);
            parcel.recycle();
            return cameraPosition;
        }
        catch (RemoteException cause) {
            throw new UninitializedException((Throwable)cause);
        }
    }
    public final ClipDataHolder getUiSettings() {
        try {
            // Only the first call goes to the remote side, and its result is cached even when the
            // reply held a null binder and the holder wraps null.
            if (this.uiSettings == null) {
                final Parcel parcel = remote.transactForReply(remote.obtainParcel(), 25);
                final IBinder binder = parcel.readStrongBinder();
                UiSettingsDelegate uiSettingsDelegate = null;
                if (binder != null) {
                    final IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.maps.internal.IUiSettingsDelegate");
                    if (localInterface instanceof UiSettingsDelegate) {
                        uiSettingsDelegate = (UiSettingsDelegate)localInterface;
                    }
                    else {
                        uiSettingsDelegate = new UiSettingsDelegate(binder, "com.google.android.gms.maps.internal.IUiSettingsDelegate", 3);
                    }
                }
                parcel.recycle();
                this.uiSettings = new ClipDataHolder(7, uiSettingsDelegate);
            }
            return this.uiSettings;
        }
        catch (RemoteException cause) {
            // A failed first call leaves uiSettings null, so the next call tries again.
            throw new UninitializedException((Throwable)cause);
        }
    }
}
