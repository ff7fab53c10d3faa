package app.route

import app.geometry.Point

/** Main-thread step of EndPathSearch after a failed search: [callback] gets an empty path. */
class EndPathFailure(val callback: (List<Point>) -> Unit) {
  fun invokeSuspend() {
    callback.invoke(emptyList())
  }
}
