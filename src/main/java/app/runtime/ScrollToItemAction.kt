package app.runtime

import androidx.compose.foundation.lazy.LazyListState
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * The coroutine body launched to scroll [state] to item [index] (a suspend block of scope and
 * continuation, as CoroutineLauncher.launch takes it); [completion] is the continuation it was
 * created with, if any.
 */
class ScrollToItemAction(
    @JvmField val state: LazyListState,
    @JvmField val index: Int,
    @JvmField val completion: Continuation<*>?,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(scope: Any?, continuation: Any?): Any? =
        (suspend { state.scrollToItem(index) }).startCoroutineUninterceptedOrReturn(continuation as Continuation<Unit>)
}
