package app.route

import app.geometry.Point

/** Main-thread step of StartPathSearch after a failed search: [callback] gets an empty path. */
class StartPathFailure(val callback: (List<Point>) -> Unit) {
  fun invokeSuspend() {
    callback.invoke(emptyList())
  }
}
