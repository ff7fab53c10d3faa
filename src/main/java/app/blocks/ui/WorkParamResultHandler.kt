package app.blocks.ui

import app.breakpoint.PumpUtils
import app.functions.Transformer

/**
 * Told the outcome of the route the work parameter screen sends again after its parameters
 * changed (WorkParamFragmentCallback): the outcome is written to the work log.
 */
object WorkParamResultHandler : Transformer {
    override fun invoke(result: Any?): Any? {
        PumpUtils.logAndRecord("workparam route resent: $result")
        return Unit
    }
}
