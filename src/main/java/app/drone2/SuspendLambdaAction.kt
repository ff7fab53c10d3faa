/*
 * Invoking it with a coroutine scope runs the captured suspend block to completion.
 */
package app.drone2

import kotlinx.coroutines.CoroutineScope

/**
 * 在协程作用域中执行所捕获的挂起代码块。
 */
class SuspendLambdaAction(val blind_area: suspend () -> Unit) {

    suspend operator fun invoke(scope: CoroutineScope): Unit = blind_area.invoke()
}
