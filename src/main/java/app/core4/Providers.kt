/*
 * Returns, on each invoke, null for mode 0, the shared ClearTask.instance for mode 1, or a new
 * FreshValue for any other mode; companion constants preset modes 0, 1 and 2.
 */
package app.core4

import app.functions.Thunk
import kotlin.jvm.internal.Lambda

class Providers(arity: Int, @JvmField val mode: Int) : Lambda<Any?>(arity), Thunk {
    override fun invoke(): Any? =
        when (mode) {
            0 -> null
            1 -> ClearTask.instance
            else -> FreshValue()
        }

    companion object {
        @JvmField
        val NULL_PROVIDER = Providers(0, 0)

        @JvmField
        val SHARED_PROVIDER = Providers(0, 1)

        @JvmField
        val NEW_PROVIDER = Providers(0, 2)
    }
}
