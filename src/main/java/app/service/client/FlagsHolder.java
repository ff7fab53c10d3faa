package app.service.client;

import android.os.Parcel;
import android.os.Parcelable;

import app.map.options.TypedParcelCreator;
import app.map2.ViewUtils;
import parcel.ParcelableBase;

/**
 * The global call-reporting config: whether calls are reported and timed, the batch size, the delay
 * before a batch is sent and how many calls a batch may hold.
 */
public final class FlagsHolder extends ParcelableBase {

    public static final Parcelable.Creator<FlagsHolder> CREATOR = (Parcelable.Creator) new TypedParcelCreator(14);

    public final boolean enabled;
    public final boolean timingEnabled;
    public final int batchSize;
    public final int delayMillis;
    public final int retryCount;

    public FlagsHolder(boolean enabled, boolean timingEnabled, int batchSize, int delayMillis, int retryCount) {
        this.enabled = enabled;
        this.timingEnabled = timingEnabled;
        this.batchSize = batchSize;
        this.delayMillis = delayMillis;
        this.retryCount = retryCount;
    }

    /** Entries 1 to 5 in the ids the creator reads: batch size, the two flags, delay, call limit. */
    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int header = ViewUtils.beginHeader(dest, 20293);
        ViewUtils.writeHeader(dest, 1, 4);
        dest.writeInt(this.batchSize);
        ViewUtils.writeHeader(dest, 2, 4);
        dest.writeInt(this.enabled ? 1 : 0);
        ViewUtils.writeHeader(dest, 3, 4);
        dest.writeInt(this.timingEnabled ? 1 : 0);
        ViewUtils.writeHeader(dest, 4, 4);
        dest.writeInt(this.delayMillis);
        ViewUtils.writeHeader(dest, 5, 4);
        dest.writeInt(this.retryCount);
        ViewUtils.endHeader(dest, header);
    }
}
