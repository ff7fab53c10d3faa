/*
 * Maps the three LED button actions to abstract hooks and reports success through the callback
 * once the hook returns; any other action is ignored without invoking the callback.
 */
package com.galbedex.rcsdk.common.button

import com.galbedex.rcsdk.common.callback.CompletionCallback

abstract class LEDButtonHandler : ButtonHandler {
    override fun onHandleButton(
        action: ButtonAction,
        oldValue: Int,
        newValue: Int,
        buttonValues: IntArray,
        callback: CompletionCallback
    ) {
        when (action) {
            // The hook's return value is unused; let only runs the callback after it.
            ButtonAction.LED_ON -> onLedOn().let {
                callback.onResult(null)
            }

            ButtonAction.LED_OFF -> onLedOff().let {
                callback.onResult(null)
            }

            ButtonAction.LED_ON_OR_OFF -> onLedOnOrOff().let {
                callback.onResult(null)
            }

            else -> {}
        }
    }

    /**
     * 处理开灯逻辑
     */
    abstract fun onLedOn()

    /**
     * 操作关灯逻辑
     */
    abstract fun onLedOff()

    /**
     * 处理开关之后逻辑
     */
    abstract fun onLedOnOrOff()
}
