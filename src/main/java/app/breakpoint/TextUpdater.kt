/*
 * Writes the second argument, cast to String, into the query of the WarnViewModel held by the
 * handle. The first argument is ignored, and every mode does the same.
 */
package app.breakpoint

import app.block.DatabaseHandle
import kotlin.jvm.internal.Lambda

/**
 * Stores the entered text as the view model's query.
 */
class TextUpdater(
    val handle: DatabaseHandle,
    val view: Int) : Lambda<Any?>(2), (Any?, Any?) -> Any? {

    override fun invoke(node: Any?, node0: Any?): Any? {
        when (view) {
            0 -> {
                (handle.vm as WarnViewModel).query = node0 as String
                return Unit
            }

            else -> {
                (handle.vm as WarnViewModel).query = node0 as String
                return Unit
            }
        }
    }

}
