package app.coroutine

import app.block3.ContinuationDispatch

/** Collects the component's shared flow into a dispatcher bound to [pageSource]; never returns normally. */
suspend fun AppComponent.PageCloseContinuation(pageSource: D7.SignalListener) {
    // A shared flow never completes, so this suspends until the coroutine is cancelled.
    this.sharedFlow.collect(ContinuationDispatch(12, pageSource))
}
