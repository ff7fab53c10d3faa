/*
 * Wraps DatabaseHandle.lookup on owner as a one-argument function. Both kind values run the same
 * lookup, and any non-String argument makes the cast fail.
 */
package app.breakpoint

import app.block.DatabaseHandle
import kotlin.jvm.internal.Lambda

class WarnLambda(val owner: DatabaseHandle, val kind: Int) : Lambda<Any?>(1), (Any?) -> Any? {
    override fun invoke(o: Any?): Any? {
        when (kind) {
            0 -> return DatabaseHandle.lookup(this.owner, o as String)
            else -> return DatabaseHandle.lookup(this.owner, o as String)
        }
    }
}
