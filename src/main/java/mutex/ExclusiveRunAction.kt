package mutex

import app.coroutines.CoroutineLauncher
import app.functions.PairAction
import coroutines.Continuation

/**
 * Runs [action] on [receiver] while holding [mutex] at [priority] (Compose's mutateWith), as a
 * compiled-form suspend lambda of scope and continuation: a run of higher or equal priority
 * cancels the one in progress. A null priority is the default one.
 */
class ExclusiveRunAction(
    @JvmField val priority: Priority?,
    @JvmField val mutex: ExclusiveMutex?,
    @JvmField val action: PairAction,
    @JvmField val receiver: Any?,
    @JvmField val completion: Continuation<*>?,
) : PairAction {
    override fun invoke(first: Any?, second: Any?): Any? =
        CoroutineLauncher.runCompiled({
            mutex!!.mutateWith(receiver, priority ?: Priority.Default) { CoroutineLauncher.callCompiled(action, this) }
        }, second as Continuation<*>)
}
