package app.fragment

import app.coroutines.CoroutineLauncher
import app.functions.PairAction
import coroutines.Continuation
import state.MutableState

/**
 * One scroll run of [store] (a store built with a HostState), as a compiled-form suspend lambda of
 * scope and continuation: the store's scroll-in-progress state is true while [block] runs on the
 * scope, and false again however it ends.
 */
class ScopedBlockAction(
    @JvmField val store: FragmentStore,
    @JvmField val block: PairAction?,
    @JvmField val completion: Continuation<*>?,
) : PairAction {
    override fun invoke(first: Any?, second: Any?): Any? {
        val scrolling = store.nonConfig as MutableState
        return CoroutineLauncher.runCompiled({
            scrolling.value = true
            try {
                if (block != null) CoroutineLauncher.callCompiled(block, first)
            } finally {
                scrolling.value = false
            }
            Unit
        }, second as Continuation<*>)
    }
}
