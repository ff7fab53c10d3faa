package app.drone

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * 包装一个挂起代码块，作为带 CoroutineScope 接收者的挂起调用执行；
 * 作用域本身不会传给该代码块。
 *
 * Wraps a suspend block so it can be run with a CoroutineScope receiver;
 * the scope itself is not passed on to the block.
 */
class SuspendInvoker(
    private val block: suspend () -> Any?
) : suspend (CoroutineScope) -> Unit {

    /** The form a launch site builds it in: the block and a completion it leaves null. */
    constructor(block: suspend () -> Any?, completion: Continuation<*>?) : this(block)

    /**
     * 执行被包装的挂起代码块
     *
     * Runs the wrapped suspend block.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // The CoroutineScope receiver is ignored here; the block runs in the caller's coroutine
        // and cancellation stays with the caller.
        block()
    }
}
