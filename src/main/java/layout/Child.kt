package layout

/** A measured child of a layout node: its size in pixels, placed by a Placer. */
abstract class Child {
    @JvmField var width: Int = 0
    @JvmField var height: Int = 0

    /** Puts this child at ([x], [y]) relative to its parent, drawn in a layer updated by [layer] (or none). */
    abstract fun placeAt(x: Int, y: Int, zIndex: Float, layer: Any?)
}
