/*
 * Implements ButtonHandler with an empty body: every action is ignored and the callback is never
 * invoked.
 */
package com.galbedex.rcsdk.common.button

import com.galbedex.rcsdk.common.callback.CompletionCallback

class LensButtonHandler : ButtonHandler {
    override fun onHandleButton(
        action: ButtonAction,
        oldValue: Int,
        newValue: Int,
        buttonValues: IntArray,
        callback: CompletionCallback
    ) {
    }
}
