package com.galbedex.rcsdk.common.button

/** Told on the main thread whether the action a button press triggered succeeded. */
fun interface ButtonHandlerListener {
    fun onButtonActionResult(action: ButtonAction, success: Boolean)
}
