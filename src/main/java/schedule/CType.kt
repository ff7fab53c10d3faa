package schedule

import android.os.Parcel
import android.os.Parcelable
import app.parcel2.ParcelCreator

/**
 * The saved state of one screen part: its class and id, where it was placed (from a layout, its
 * ids and tag), its flags, the lifecycle state it may reach and the part it reports to. Written
 * plainly in field order, booleans as ints.
 */
class CType(source: Parcel) : Parcelable {
    @JvmField val className: String? = source.readString()
    @JvmField val who: String? = source.readString()
    @JvmField val fromLayout: Boolean = source.readInt() != 0
    @JvmField val fragmentId: Int = source.readInt()
    @JvmField val containerId: Int = source.readInt()
    @JvmField val tag: String? = source.readString()
    @JvmField val retainInstance: Boolean = source.readInt() != 0
    @JvmField val removing: Boolean = source.readInt() != 0
    @JvmField val detached: Boolean = source.readInt() != 0
    @JvmField val hidden: Boolean = source.readInt() != 0
    @JvmField val maxLifecycleState: Int = source.readInt()
    @JvmField val targetWho: String? = source.readString()
    @JvmField val targetRequestCode: Int = source.readInt()
    @JvmField val userVisibleHint: Boolean = source.readInt() != 0

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(className)
        dest.writeString(who)
        dest.writeInt(if (fromLayout) 1 else 0)
        dest.writeInt(fragmentId)
        dest.writeInt(containerId)
        dest.writeString(tag)
        dest.writeInt(if (retainInstance) 1 else 0)
        dest.writeInt(if (removing) 1 else 0)
        dest.writeInt(if (detached) 1 else 0)
        dest.writeInt(if (hidden) 1 else 0)
        dest.writeInt(maxLifecycleState)
        dest.writeString(targetWho)
        dest.writeInt(targetRequestCode)
        dest.writeInt(if (userVisibleHint) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CType> = ParcelCreator(22) as Parcelable.Creator<CType>
    }
}
