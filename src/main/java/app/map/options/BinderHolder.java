package app.map.options;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import app.map2.ViewUtils;
import app.parcel.AbstractSafeParcelable;
import app.service.ObjectWrapper;

/**
 * Parcelable wrapping a {@link BitmapDescriptor}, so its binder can be
 * sent across processes as part of a {@link StrokeStyle}.
 */
public final class BinderHolder extends AbstractSafeParcelable {
    public static final Parcelable.Creator<BinderHolder> CREATOR = (Parcelable.Creator) new TypedParcelCreator(28);
    public final BitmapDescriptor descriptor;

    /**
     * Wraps the incoming binder as a descriptor. Writing sends the same binder back out as field
     * 2.
     */
    public BinderHolder(IBinder iBinder) {
        this.descriptor = new BitmapDescriptor(ObjectWrapper.asInterface(iBinder));
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int block = ViewUtils.startBlock(parcel, 20293);
        ViewUtils.writePositionedIBinder(parcel, 2, this.descriptor.delegate.asBinder());
        ViewUtils.endBlock(parcel, block);
    }
}
