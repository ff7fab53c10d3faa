/*
 * Restores a saved back-stack record from a Parcel in the constructor and writes it back in
 * writeToParcel. The two must walk the fields in exactly the same order with matching read and
 * write calls, or every later field is read from the wrong bytes.
 */
package schedule

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import app.parcel2.ParcelCreator

/**
 * One saved back-stack record: its operations and the parts they act on, the lifecycle limits before
 * and after, the transition, its name and index, the bread-crumb titles (resource or text), the
 * shared-element name pairs and whether reordering is allowed. Written in that order.
 */
class Field(source: Parcel) : Parcelable {
    /**
     * Arrays and string lists are read with their length first, and come back null when they were
     * written as null.
     */
    @JvmField val ops: IntArray? = source.createIntArray()
    @JvmField val whos: ArrayList<String>? = source.createStringArrayList()
    @JvmField val oldMaxLifecycleStates: IntArray? = source.createIntArray()
    @JvmField val currentMaxLifecycleStates: IntArray? = source.createIntArray()
    @JvmField val transition: Int = source.readInt()
    @JvmField val name: String? = source.readString()
    @JvmField val index: Int = source.readInt()
    @JvmField val breadCrumbTitleRes: Int = source.readInt()
    /**
     * Read through the TextUtils creator so styled text keeps its spans; it pairs with
     * TextUtils.writeToParcel below, not with readString and writeString.
     */
    @JvmField val breadCrumbTitleText: CharSequence? = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(source)
    @JvmField val breadCrumbShortTitleRes: Int = source.readInt()
    @JvmField val breadCrumbShortTitleText: CharSequence? = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(source)
    @JvmField val sharedElementSourceNames: ArrayList<String>? = source.createStringArrayList()
    @JvmField val sharedElementTargetNames: ArrayList<String>? = source.createStringArrayList()
    /**
     * Written as 1 or 0 below; any nonzero int reads as true.
     */
    @JvmField val reorderingAllowed: Boolean = source.readInt() != 0

    /**
     * Zero: the record holds no file descriptors.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeIntArray(ops)
        dest.writeStringList(whos)
        dest.writeIntArray(oldMaxLifecycleStates)
        dest.writeIntArray(currentMaxLifecycleStates)
        dest.writeInt(transition)
        dest.writeString(name)
        dest.writeInt(index)
        dest.writeInt(breadCrumbTitleRes)
        TextUtils.writeToParcel(breadCrumbTitleText, dest, 0)
        dest.writeInt(breadCrumbShortTitleRes)
        TextUtils.writeToParcel(breadCrumbShortTitleText, dest, 0)
        dest.writeStringList(sharedElementSourceNames)
        dest.writeStringList(sharedElementTargetNames)
        dest.writeInt(if (reorderingAllowed) 1 else 0)
    }

    companion object {
        /**
         * The Parcelable machinery finds the creator by this exact field name, CREATOR.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Field> = ParcelCreator(18) as Parcelable.Creator<Field>
    }
}
