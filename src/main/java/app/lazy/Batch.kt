package app.lazy

/**
 * One measured item of a lazy list, as the placement animation reads it: its [key], its size
 * along the scrolling axis ([width]), where it was placed ([posX]) and the parts it is drawn with.
 */
interface Batch {
    /** A part the item is drawn with, released from its old placement before a new pass. */
    interface Child {
        fun detach()
    }

    val key: Any?

    /** Size along the scrolling axis, spacing included. */
    val width: Int

    /** Offset along the scrolling axis it was placed at. */
    val posX: Int

    val children: List<Child>

    /** Set when the item has to be laid out again although it did not scroll. */
    var dirty: Boolean

    /** The packed offset (x in the high 32 bits, y in the low) of part [index]. */
    fun bounds(index: Int): Long

    /** Places the item at [offset] along the scrolling axis of a layout of the given size. */
    fun layout(offset: Int, layoutWidth: Int, layoutHeight: Int)

    /** Places the item's parts with [pass], at the offsets [layout] gave them. */
    fun detach(pass: app.measure.LayoutPass)
}
