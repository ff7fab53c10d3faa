package app.measure

import layout.Child
import layout.Placer

/** One placement pass of a layout: places its measured children inside a parent [parentWidth] pixels wide. */
abstract class LayoutPass : Placer() {
    abstract val parentWidth: Int

    companion object {
        /** Places [child] with its top-left corner at ([x], [y]). */
        @JvmStatic
        fun placeForward(pass: LayoutPass, child: Child, x: Int, y: Int) {
            pass.place(child, x, y, 0f, null)
        }

        /** Places [child] mirrored: [x] is measured from the parent's right edge to the child's right edge. */
        @JvmStatic
        fun placeReversed(pass: LayoutPass, child: Child, x: Int, y: Int) {
            pass.place(child, pass.parentWidth - child.width - x, y, 0f, null)
        }
    }
}
