/*
 * Parcelable location update request carrying a priority, request options, up to three
 * binder-backed callbacks, a PendingIntent and a tag. The constructor turns each raw IBinder into
 * an interface: it uses the local object when queryLocalInterface finds one in this process, and
 * otherwise wraps the binder in a proxy. writeToParcel writes field ids 1 to 6 and 8, and
 * ParcelCreator type 2 reads those same ids back into this constructor.
 */
package app.location2;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.AbstractSafeParcelable;
import app.map2.ViewUtils;

public final class LocationUpdateRequest2 extends AbstractSafeParcelable
{
    public final int priority;

    public final RequestOptions locationRequest;

    public final com.google.android.gms.location.p_2 locationListener;

    public final PendingIntent pendingIntent;

    public final com.google.android.gms.location.m_2 locationCallback;

    public final FusedLocationListener fusedCallback;

    public final String tag;

    /**
     * Type 2 selects the branch of ParcelCreator that decodes the fields written by writeToParcel.
     */
    public static final Parcelable.Creator<LocationUpdateRequest2> CREATOR = new ParcelCreator(2);

    /**
     * Each binder argument may be null, which leaves the matching callback field null.
     */
    public LocationUpdateRequest2(int priority, RequestOptions locationRequest, IBinder listenerBinder, IBinder callbackBinder, PendingIntent pendingIntent, IBinder fusedBinder, String tag)
    {
        com.google.android.gms.location.p_2 listener;
        com.google.android.gms.location.m_2 callback;
        FusedLocationListener fusedListener;
        this.priority = priority;
        this.locationRequest = locationRequest;
        if (listenerBinder == null)
        {
            listener = null;
        }
        else
        {
            // loads the stub class; the value is unused
            int listenerCode = AbstractLocationStub.CODE;
            // queryLocalInterface returns an interface only when the binder is a local object
            // registered under this descriptor. For a remote binder it returns null, so the
            // instanceof check fails and the proxy branch runs.
            IInterface localListener = listenerBinder.queryLocalInterface("com.google.android.gms.location.ILocationListener");
            if (localListener instanceof com.google.android.gms.location.p_2)
            {
                listener = (com.google.android.gms.location.p_2)localListener;
            }
            else
            {
                // A remote binder is wrapped in a proxy that carries the same descriptor string.
                listener = new com.google.android.gms.location.n_2(listenerBinder, "com.google.android.gms.location.ILocationListener", 2);
            }
        }
        this.locationListener = listener;
        this.pendingIntent = pendingIntent;
        if (callbackBinder == null)
        {
            callback = null;
        }
        else
        {
            // loads the stub class; the value is unused
            int callbackCode = LocationCallbackStub.CODE;
            IInterface localCallback = callbackBinder.queryLocalInterface("com.google.android.gms.location.ILocationCallback");
            if (localCallback instanceof com.google.android.gms.location.m_2)
            {
                callback = (com.google.android.gms.location.m_2)localCallback;
            }
            else
            {
                callback = new com.google.android.gms.location.k_2(callbackBinder, "com.google.android.gms.location.ILocationCallback", 2);
            }
        }
        this.locationCallback = callback;
        if (fusedBinder == null)
        {
            fusedListener = null;
        }
        else
        {
            // The fused provider callback follows the same local-or-proxy pattern under its own
            // descriptor.
            IInterface localFused = fusedBinder.queryLocalInterface("com.google.android.gms.location.internal.IFusedLocationProviderCallback");
            if (localFused instanceof FusedLocationListener)
            {
                fusedListener = (FusedLocationListener)localFused;
            }
            else
            {
                fusedListener = new LocationServiceProxy(fusedBinder, "com.google.android.gms.location.internal.IFusedLocationProviderCallback", 2);
            }
        }
        this.fusedCallback = fusedListener;
        this.tag = tag;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags)
    {
        // The position returned here is passed to endHeader at the end, which closes the object's
        // header.
        int dataPosition = ViewUtils.beginHeader(parcel, 20293);
        // The header for field 1 declares 4 bytes, the size of the int written next.
        ViewUtils.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.priority);
        ViewUtils.writeParcelable(parcel, 2, this.locationRequest, flags);
        // Callbacks are turned back into their binders for transport, and a null callback is
        // written as a null binder.
        IInterface listener = this.locationListener;
        IBinder listenerBinder;
        if (listener == null)
        {
            listenerBinder = null;
        }
        else
        {
            listenerBinder = listener.asBinder();
        }
        ViewUtils.writeBinder(parcel, 3, listenerBinder);
        ViewUtils.writeParcelable(parcel, 4, this.pendingIntent, flags);
        IInterface callback = this.locationCallback;
        IBinder callbackBinder;
        if (callback == null)
        {
            callbackBinder = null;
        }
        else
        {
            callbackBinder = callback.asBinder();
        }
        ViewUtils.writeBinder(parcel, 5, callbackBinder);
        IInterface fusedListener = this.fusedCallback;
        IBinder fusedBinder;
        if (fusedListener == null)
        {
            fusedBinder = null;
        }
        else
        {
            fusedBinder = fusedListener.asBinder();
        }
        ViewUtils.writeBinder(parcel, 6, fusedBinder);
        // No field 7 is written, and the type 2 reader in ParcelCreator has no case 7 either.
        ViewUtils.writeString(parcel, 8, this.tag);
        ViewUtils.endHeader(parcel, dataPosition);
    }
}
