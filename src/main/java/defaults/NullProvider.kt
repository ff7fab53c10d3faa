/*
 * Thunk whose invoke always returns null, with no state or other effect.
 */
package defaults

import app.functions.Thunk

object NullProvider : Thunk {
    override fun invoke(): Any? {
        return null
    }
}
