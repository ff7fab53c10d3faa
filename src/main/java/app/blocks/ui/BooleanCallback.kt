/*
 * Callback objects that take a Boolean argument. Mode 0 asks the current drone controller, if
 * there is one, to stop its task. Every other mode only casts the argument.
 */
package app.blocks.ui

import app.blocks.DroneModel

class BooleanCallback(
    val mode: Int
) : (Any?) -> Unit {

    override fun invoke(arg: Any?) {
        when (mode) {
            0 -> {
                val flag = arg as Boolean
                DroneModel.droneController?.stopTask()
            }
            else -> {
                val flag = arg as Boolean
            }
        }
    }

    companion object {
        @JvmField
        val flagSetter: BooleanCallback = BooleanCallback(0)

        @JvmField
        val flagClearer: BooleanCallback = BooleanCallback(1)
    }
}
