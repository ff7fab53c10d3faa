package app.ui3

import m0.i_2

/**
 * Stateless singleton, so one instance serves every semantics element using it.
 */
object PointerFlagSetter : (m0.a_2) -> Unit {
    override fun invoke(receiver: m0.a_2) {
        i_2.const_.if_(receiver, true)
    }
}
