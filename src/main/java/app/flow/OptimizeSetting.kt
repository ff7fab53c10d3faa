package app.flow

import coroutines.Continuation
import coroutines.CoroutineContext

/**
 * The continuation a block started under another [context] resumes: it reports that context and
 * hands the result on to [uCont], the caller's continuation.
 */
class OptimizeSetting(private val uCont: Continuation<*>, private val context: CoroutineContext) :
    Continuation<Any?> {

    override fun getContext(): CoroutineContext = context

    override fun resumeWith(result: Any?) {
        uCont.resumeWith(result)
    }
}
