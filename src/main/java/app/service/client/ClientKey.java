package app.service.client;

import android.os.Parcel;
import android.os.Parcelable;

import app.map.options.TypedParcelCreator;
import app.map2.ViewUtils;
import parcel.ParcelableBase;

/**
 * Value key made of a version and a tag; it is compared, hashed, printed and parcelled from those
 * two fields only.
 */
public final class ClientKey extends ParcelableBase {

    public static final Parcelable.Creator<ClientKey> CREATOR = (Parcelable.Creator) new TypedParcelCreator(9);

    public final int version;
    public final String tag;

    public ClientKey(int version, String str) {
        this.version = version;
        this.tag = str;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ClientKey)) {
            return false;
        }
        ClientKey client = (ClientKey) other;
        // Preconditions.equal makes the tag check null-safe: two null tags match, while a null tag
        // and a non-null tag do not.
        return client.version == this.version && Preconditions.equal(client.tag, this.tag);
    }

    @Override
    public final int hashCode() {
        // Hashing only the version stays consistent with equals, since equal keys share a version;
        // keys that differ only by tag collide.
        return this.version;
    }

    @Override
    public final String toString() {
        // Version 3 with tag "abc" gives "3:abc"; a null tag prints as "3:null".
        return this.version + ":" + this.tag;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int header = ViewUtils.beginHeader(dest, 20293);
        ViewUtils.writeHeader(dest, 1, 4);
        dest.writeInt(this.version);
        ViewUtils.writeString(dest, 2, this.tag);
        ViewUtils.endHeader(dest, header);
    }
}
