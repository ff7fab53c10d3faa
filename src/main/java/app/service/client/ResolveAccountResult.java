package app.service.client;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import app.map.options.TypedParcelCreator;
import app.map2.ViewUtils;
import com.google.android.gms.common.ConnectionResult;
import parcel.ParcelableBase;

/**
 * Result record pairing a ConnectionResult with an optional account-accessor binder and two flags,
 * written to a Parcel as five numbered fields. equals compares only the ConnectionResult and the
 * accessor interface resolved from each binder; the version and both flags take no part.
 */
public final class ResolveAccountResult extends ParcelableBase {

    public static final Parcelable.Creator<ResolveAccountResult> CREATOR = (Parcelable.Creator) new TypedParcelCreator(13);

    public final int version;
    public final IBinder accountAccessorBinder;
    public final ConnectionResult connectionInfo;
    public final boolean saveDefaultAccount;
    public final boolean resolveOnly;

    public ResolveAccountResult(int version, IBinder binder, ConnectionResult result, boolean saveDefaultAccount, boolean resolveOnly) {
        this.version = version;
        this.accountAccessorBinder = binder;
        this.connectionInfo = result;
        this.saveDefaultAccount = saveDefaultAccount;
        this.resolveOnly = resolveOnly;
    }

    @Override
    public final boolean equals(Object o) {
        ListItem listItem;
        if (o == null)
            return false;
        if (this == o)
            return true;
        if (!(o instanceof ResolveAccountResult))
            return false;
        ResolveAccountResult result = (ResolveAccountResult) o;
        // The binders are resolved only when the connection results match; a mismatch falls
        // through to false.
        if (this.connectionInfo.equals(result.connectionInfo)) {
            ListItem listItem2 = null;
            IBinder iBinder = this.accountAccessorBinder;
            // A null binder leaves the accessor null, so two results without binders count as
            // equal at this step.
            if (iBinder == null) {
                listItem = null;
            } else {
                int i = Tag.tag;
                // queryLocalInterface returns the in-process object registered for the descriptor,
                // or null. A ListItem is used directly; anything else leads to the binder being
                // wrapped in an InterfaceProxy under the IAccountAccessor descriptor.
                IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
                listItem = queryLocalInterface instanceof ListItem ? (ListItem) queryLocalInterface : new InterfaceProxy(iBinder, "com.google.android.gms.common.internal.IAccountAccessor", 1);
            }
            IBinder iBinder2 = result.accountAccessorBinder;
            if (iBinder2 != null) {
                int i2 = Tag.tag;
                IInterface queryLocalInterface2 = iBinder2.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
                // The other result's binder goes through the same resolution, so both sides are
                // compared in the same form.
                listItem2 = queryLocalInterface2 instanceof ListItem ? (ListItem) queryLocalInterface2 : new InterfaceProxy(iBinder2, "com.google.android.gms.common.internal.IAccountAccessor", 1);
            }
            // Preconditions.equal delegates to the first accessor's equals; one null accessor
            // against a non-null one gives false.
            if (Preconditions.equal(listItem, listItem2))
                return true;
        }
        return false;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int header = ViewUtils.beginHeader(dest, 20293);
        // Booleans are written as 1 or 0 ints, and the binder goes through writeBinder, in field
        // order 1 to 5.
        ViewUtils.writeHeader(dest, 1, 4);
        dest.writeInt(this.version);
        ViewUtils.writeBinder(dest, 2, this.accountAccessorBinder);
        ViewUtils.writeParcelable(dest, 3, this.connectionInfo, flags);
        ViewUtils.writeHeader(dest, 4, 4);
        dest.writeInt(this.saveDefaultAccount ? 1 : 0);
        ViewUtils.writeHeader(dest, 5, 4);
        dest.writeInt(this.resolveOnly ? 1 : 0);
        ViewUtils.endHeader(dest, header);
    }
}
