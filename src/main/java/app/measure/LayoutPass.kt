package app.measure

import androidx.compose.ui.unit.LayoutDirection
import layout.Child
import layout.Placer

/**
 * One placement pass of a layout: places its measured children inside a parent [parentWidth]
 * pixels wide that is laid out in [parentLayoutDirection].
 */
abstract class LayoutPass : Placer() {
    abstract val parentWidth: Int
    abstract val parentLayoutDirection: LayoutDirection

    companion object {
        /** Places [child] with its top-left corner at ([x], [y]), whatever the layout direction. */
        @JvmStatic
        fun placeForward(pass: LayoutPass, child: Child, x: Int, y: Int) {
            pass.place(child, x, y, 0f, null)
        }

        /**
         * Places [child] at ([x], [y]) relative to the start edge: in a right-to-left parent [x] is
         * measured from the right edge, so the child is mirrored.
         */
        @JvmStatic
        fun placeReversed(pass: LayoutPass, child: Child, x: Int, y: Int) {
            val placedX = if (pass.parentLayoutDirection == LayoutDirection.Ltr || pass.parentWidth == 0) {
                x
            } else {
                pass.parentWidth - child.width - x
            }
            pass.place(child, placedX, y, 0f, null)
        }
    }
}
