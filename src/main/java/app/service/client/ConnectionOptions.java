/*
 * Immutable bundle of a FlagsHolder scope, two booleans, two int arrays and a retry count, written
 * to a Parcel as six numbered fields.
 */
package app.service.client;

import android.os.Parcel;
import android.os.Parcelable;

import app.map.options.TypedParcelCreator;
import app.map2.ViewUtils;
import parcel.ParcelableBase;

public final class ConnectionOptions extends ParcelableBase {

    public static final Parcelable.Creator<ConnectionOptions> CREATOR = (Parcelable.Creator) new TypedParcelCreator(16);

    public final int[] featureIds;
    public final FlagsHolder scope;
    public final int[] pageIds;
    public final boolean autoResolve;
    public final boolean forceRefresh;
    public final int retryCount;

    /**
     * The parameter order differs from the field numbers used in writeToParcel, so callers have to
     * match arguments by name, not by position.
     */
    public ConnectionOptions(FlagsHolder scope, boolean autoResolve, boolean forceRefresh, int[] pageIds, int retryCount, int[] featureIds) {
        this.scope = scope;
        this.autoResolve = autoResolve;
        this.forceRefresh = forceRefresh;
        this.pageIds = pageIds;
        this.retryCount = retryCount;
        this.featureIds = featureIds;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int header = ViewUtils.beginHeader(dest, 20293);
        ViewUtils.writeParcelable(dest, 1, this.scope, flags);
        ViewUtils.writeHeader(dest, 2, 4);
        // Booleans travel as ints, 1 for true and 0 for false, each behind its own size-4 header.
        dest.writeInt(this.autoResolve ? 1 : 0);
        ViewUtils.writeHeader(dest, 3, 4);
        dest.writeInt(this.forceRefresh ? 1 : 0);
        // Arrays go through writeIntArray under their field number instead of taking a fixed-size
        // header.
        ViewUtils.writeIntArray(dest, 4, this.pageIds);
        ViewUtils.writeHeader(dest, 5, 4);
        dest.writeInt(this.retryCount);
        ViewUtils.writeIntArray(dest, 6, this.featureIds);
        ViewUtils.endHeader(dest, header);
    }
}
