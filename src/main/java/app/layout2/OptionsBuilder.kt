/*
 * Puts four unrelated two-argument operations behind one lambda type, chosen by mode. The
 * companion keeps one shared instance per mode.
 */
package app.layout2

import android.graphics.Matrix
import android.view.View
import androidx.compose.runtime.Composer
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import kotlin.jvm.internal.Lambda

/**
 * Two-argument actions selected by mode.
 */
class OptionsBuilder(val view: Int) : Lambda<Any?>(2), (Any?, Any?) -> Any? {

    override fun invoke(node: Any?, node0: Any?): Any? {
        when (view) {
            0 -> {
                // a missing z-index counts as 0
                val first = (node as SemanticsNode).config.getOrElse(SemanticsProperties.TraversalIndex) { 0f }
                val second = (node0 as SemanticsNode).config.getOrElse(SemanticsProperties.TraversalIndex) { 0f }
                // Returns a negative, zero or positive Int, so mode 0 works as an ascending sort
                // by traversal index.
                return (first as Number).toFloat().compareTo((second as Number).toFloat())
            }

            1 -> {
                val composer = node as Composer
                // The infix and binds tighter than ==, so the flags masked with 0xb must equal 2,
                // and the composer must also be skipping, before the group is skipped.
                if ((node0 as Number).toInt() and 0xb == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            2 -> {
                (node as View).transformMatrixToGlobal(node0 as Matrix)
                return Unit
            }

            else -> {
                (node0 as Matrix).set((node as View).matrix)
                return Unit
            }
        }
    }

    companion object {

      val BY_Z_INDEX = OptionsBuilder(0)
      val SKIP_GROUP = OptionsBuilder(1)
      val TRANSFORM_MATRIX = OptionsBuilder(2)
      val COPY_MATRIX = OptionsBuilder(3)
    }

}
