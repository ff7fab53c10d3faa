package layout

/** Places measured children inside a layout; positions are in pixels from the parent's top-left. */
open class Placer {
    open fun place(child: Child, x: Int, y: Int, zIndex: Float, layer: Any?) {
        child.placeAt(x, y, zIndex, layer)
    }

    companion object {
        /**
         * Places [child] at ([x], [y]) in a graphics layer updated by [layer]; [mask] says which of
         * the optional arguments the caller left at their default (bit 4: zIndex = 0).
         */
        @JvmStatic
        fun placeWithLayer(placer: Placer, child: Child, x: Int, y: Int, layer: Any?, mask: Int) {
            placer.place(child, x, y, 0f, layer)
        }
    }
}
