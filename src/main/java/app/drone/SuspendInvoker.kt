package app.drone

import kotlinx.coroutines.CoroutineScope

/**
 * 包装一个挂起代码块，作为带 CoroutineScope 接收者的挂起调用执行；
 * 作用域本身不会传给该代码块。
 *
 * Wraps a suspend block so it can be run with a CoroutineScope receiver;
 * the scope itself is not passed on to the block.
 */
class SuspendInvoker(
    private val block: suspend () -> Unit
) {
    /**
     * 执行被包装的挂起代码块
     *
     * Runs the wrapped suspend block.
     */
    suspend operator fun CoroutineScope.invoke() {
        // The CoroutineScope receiver is ignored here; the block runs in the caller's coroutine
        // and cancellation stays with the caller.
        block()
    }
}
