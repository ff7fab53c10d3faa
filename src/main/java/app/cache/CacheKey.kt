/*
 * Identifies a cached entry by a key string plus a map of extra string pairs. It compares and
 * hashes on both fields, and writes itself into a Parcel as the key, then the extras count, then
 * each name and value.
 */
package app.cache

import android.os.Parcel
import android.os.Parcelable
import app.map.options.TypedParcelCreator

class CacheKey(val extras: Map<String, String>, val key: String) : Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        return other is CacheKey
                && key == other.key
                && extras == other.extras
    }

    /**
     * Hashes the same two fields that equals compares, so equal keys always share a hash. The map
     * part does not depend on entry order.
     */
    override fun hashCode(): Int = key.hashCode() * 31 + extras.hashCode()

    override fun toString(): String = "Key(key=$key, extras=$extras)"

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(key)
        // Extras are written as a count followed by name/value pairs
        dest.writeInt(extras.size)
        for ((name, value) in extras) {
            dest.writeString(name)
            dest.writeString(value)
        }
    }

    companion object {

        @JvmField
        @Deprecated("")
        val CREATOR: Parcelable.Creator<CacheKey> = TypedParcelCreator(29) as Parcelable.Creator<CacheKey>
    }
}
