package layout

import android.os.Parcel
import android.os.Parcelable
import android.view.ViewGroup
import app.map.options.TypedParcelCreator

/**
 * Layout params of a child in a flexible line layout: how much it grows and shrinks, its own
 * alignment, its basis as a fraction of the parent, its minimum and maximum size and whether it
 * starts a new line. Written plainly, in the order the creator (kind 4) reads.
 */
class LayoutParams(width: Int, height: Int) : ViewGroup.MarginLayoutParams(width, height), Parcelable {
    @JvmField var weight: Float = 0f
    @JvmField var alpha: Float = 1f
    @JvmField var gravity: Int = -1
    @JvmField var aspectRatio: Float = -1f
    @JvmField var left: Int = 0
    @JvmField var top: Int = 0
    @JvmField var color: Int = 0xFFFFFF
    @JvmField var shadowColor: Int = 0xFFFFFF
    @JvmField var visible: Boolean = false

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeFloat(weight)
        dest.writeFloat(alpha)
        dest.writeInt(gravity)
        dest.writeFloat(aspectRatio)
        dest.writeInt(left)
        dest.writeInt(top)
        dest.writeInt(color)
        dest.writeInt(shadowColor)
        dest.writeByte(if (visible) 1 else 0)
        dest.writeInt(bottomMargin)
        dest.writeInt(leftMargin)
        dest.writeInt(rightMargin)
        dest.writeInt(topMargin)
        dest.writeInt(height)
        dest.writeInt(width)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LayoutParams> = TypedParcelCreator(4) as Parcelable.Creator<LayoutParams>
    }
}
