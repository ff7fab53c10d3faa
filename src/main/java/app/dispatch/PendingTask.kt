package app.dispatch

/** Work posted to a HandlerOwner's handler (DispatchLambda kind 0 removes it with removeCallbacks). */
typealias PendingTask = Runnable
