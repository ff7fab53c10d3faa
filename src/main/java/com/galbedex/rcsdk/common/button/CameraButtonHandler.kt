/*
 * Routes the four camera button actions to abstract hooks that a subclass implements, passing the
 * caller's callback straight through. Any other action is ignored and its callback is not invoked,
 * so the same action can be offered to several handlers.
 */
package com.galbedex.rcsdk.common.button

import com.galbedex.rcsdk.common.callback.CompletionCallback

abstract class CameraButtonHandler : ButtonHandler {
    override fun onHandleButton(
        action: ButtonAction,
        oldValue: Int,
        newValue: Int,
        buttonValues: IntArray,
        callback: CompletionCallback
    ) {
        when (action) {
            ButtonAction.CAMERA_TAKE_PICTURE -> {
                onTakePicture(callback)
            }

            // CAMERA_RECORDVIDEO is one action with no start or stop of its own, so the subclass
            // must pick between starting and stopping.
            ButtonAction.CAMERA_RECORDVIDEO -> {
                onRecordVideo(callback)
            }

            ButtonAction.CAMERA_START_RECORDVIDEO -> {
                onStartRecordVideo(callback)
            }

            ButtonAction.CAMERA_STOP_RECORDVIDEO -> {
                onStopRecordVideo(callback)
            }

            else -> {}
        }
    }

    /**
     * 写入拍照指令
     */
    abstract fun onTakePicture(callBack: CompletionCallback?)

    /**
     * 写入开始录像指令
     */
    abstract fun onStartRecordVideo(callBack: CompletionCallback?)

    /**
     * 写入停止录像指令
     */
    abstract fun onStopRecordVideo(callBack: CompletionCallback?)

    /**
     * 写入录像指令
     */
    abstract fun onRecordVideo(callBack: CompletionCallback?)
}
