/*
 * Clears SharedState.isRunning, then forwards each string to the wrapped callback.
 */
package app.blocks

import app.picker.AddressPickerCallback

class StringCallback(private val callback: AddressPickerCallback) : (String) -> Unit {
    override fun invoke(s: String) {
        SharedState.isRunning = false
        callback.invoke(s)
    }
}
