package bytestring

/**
 * A piece of a [ListItem] buffer: the bytes of [data] from [start] until [end], linked with its
 * neighbours in a ring. [shared] marks an array that other pieces or byte strings also use, so it
 * must not be written to.
 */
class RouteEditor(
    @JvmField val data: ByteArray,
    @JvmField var start: Int,
    @JvmField var end: Int,
    @JvmField var shared: Boolean,
) {
    @JvmField
    var next: RouteEditor? = null

    @JvmField
    var prev: RouteEditor? = null

    /** Links [segment] in after this one and returns it. */
    fun push(segment: RouteEditor): RouteEditor {
        segment.prev = this
        segment.next = next
        next!!.prev = segment
        next = segment
        return segment
    }
}
