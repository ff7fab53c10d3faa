package com.galbedex.rcsdk.common.button

import com.galbedex.rcsdk.common.callback.CompletionCallback

/**
 * Handles one remote-controller button event: the action the button is bound to, its previous and
 * current value and the values of all buttons; the handler answers through callback.
 */
interface ButtonHandler {
    fun onHandleButton(
        action: ButtonAction,
        oldValue: Int,
        newValue: Int,
        buttonValues: IntArray,
        callback: CompletionCallback
    )
}
