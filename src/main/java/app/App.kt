package app

import api.SqlStatement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers

/**
 * A role DispatchHolder declares; nothing is called through it. [current] is the main-thread
 * context a paged-list session (app.session.ChannelSession) presents its pages on.
 */
interface App {
    companion object {
        @JvmField
        val current: Lazy<SqlStatement> = lazy { MainContext }
    }
}

private object MainContext : SqlStatement, CoroutineContext by Dispatchers.Main
