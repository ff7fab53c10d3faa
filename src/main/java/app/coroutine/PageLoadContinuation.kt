package app.coroutine

import app.block3.ContinuationDispatch

/** Collects the flow built from the component's source into a dispatcher bound to [pageKey]. */
suspend fun AppComponent.PageLoadContinuation(pageKey: FlowHost) {
    // Suspends until the flow completes; a failure in the flow surfaces here as an exception.
    E7.W_2.catch_(this.flowSource).collect(ContinuationDispatch(11, pageKey))
}
