package app.coroutine

import app.block3.ContinuationDispatch
import kotlinx.coroutines.flow.consumeAsFlow

/** Collects the flow built from the component's source into a dispatcher bound to [pageKey]. */
suspend fun AppComponent.PageLoadContinuation(pageKey: FlowHost) {
    // Suspends until the flow completes; a failure in the flow surfaces here as an exception.
    this.flowSource.consumeAsFlow().collect(ContinuationDispatch(11, pageKey))
}
