package app.bridge

import kotlinx.coroutines.CoroutineDispatcher

/** The coroutine dispatchers the app uses, under the names its callers use. */
object Dispatchers {
    @JvmField
    val IO: CoroutineDispatcher = kotlinx.coroutines.Dispatchers.IO

    val ioDispatcher: CoroutineDispatcher
        get() = IO

    val mainDispatcher: CoroutineDispatcher
        get() = kotlinx.coroutines.Dispatchers.Main

    val Default: CoroutineDispatcher
        get() = kotlinx.coroutines.Dispatchers.Default
}
