package app.layout

import layout.Child
import layout.Placer

/**
 * The scope a layout's placement block runs in: it places the measured children of the layout,
 * none of them in a layer of its own. attach places a child at (x, y) from the layout's start,
 * reset at (x, y) from its left edge (the same place, as these layouts run left to right), detach
 * at the layout's origin.
 */
open class DependencyUpdater : Placer() {
    companion object {
        @JvmStatic
        fun attach(scope: DependencyUpdater, child: Child, x: Int, y: Int) {
            scope.place(child, x, y, 0f, null)
        }

        @JvmStatic
        fun detach(scope: DependencyUpdater, child: Child) {
            scope.place(child, 0, 0, 0f, null)
        }

        @JvmStatic
        fun reset(scope: DependencyUpdater, child: Child, x: Int, y: Int) {
            scope.place(child, x, y, 0f, null)
        }
    }
}
