/*
 * Runs one client action chosen by an integer code, on whichever thread executes it. Each code
 * either requests camera info for a camera number or calls a lifecycle method on the owner's
 * wrapper, and the wrapper call happens only when that wrapper is a TcpWrapper.
 */
package app.stream

import wrapper.TcpWrapper

/** Runs the [owner] action selected by [action]. */
class ActionRunnable(
  val owner: TcpClient,
  val action: Int,
) : Runnable {
  override fun run() {
    when (action) {
      // The two camera requests sit between setHold(true) and flush(). With any other wrapper type
      // they still run, but without either step.
      0 -> {
        if (owner.wrapper is TcpWrapper) {
          (owner.wrapper as TcpWrapper).setHold(true)
        }
        owner.requestCameraInfo(1)
        owner.requestCameraInfo(2)
        if (owner.wrapper is TcpWrapper) {
          (owner.wrapper as TcpWrapper).flush()
        }
      }
      1 -> {
        if (owner.wrapper is TcpWrapper) {
          (owner.wrapper as TcpWrapper).start()
        }
      }
      2 -> {
        if (owner.wrapper is TcpWrapper) {
          (owner.wrapper as TcpWrapper).stop()
        }
      }
      3 -> {
        if (owner.wrapper is TcpWrapper) {
          (owner.wrapper as TcpWrapper).reset()
        }
      }
      4 -> owner.requestCameraInfo(0)
      5 -> {
        if (owner.wrapper is TcpWrapper) {
          (owner.wrapper as TcpWrapper).release()
        }
      }
      // Uses the camera number read from the owner when the action runs.
      6 -> owner.requestCameraInfo(owner.currentCamera)
      7 -> owner.requestCameraInfo(1)
      else -> owner.requestCameraInfo(2)
    }
  }
}
