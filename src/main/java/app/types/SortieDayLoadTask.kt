package app.types

import account.loadSortieList
import app.blocks.SortieViewModel
import app.functions.Transformer
import java.util.LinkedHashMap
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * The sortie screen's load of one day's sortie stats (kind 7), run by launchTask (invoke gets the
 * continuation): fetches the day named by dateText for viewModel and records the day's expanded
 * state in cacheState.
 */
class SortieDayLoadTask(
    @JvmField val dateText: Any?,
    @JvmField val viewModel: Any?,
    @JvmField val cacheState: Any?,
    @JvmField val completion: Any?,
    @JvmField val kind: Int,
) : Transformer {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? =
        (suspend { run() }).startCoroutineUninterceptedOrReturn(arg as Continuation<Unit>)

    @Suppress("UNCHECKED_CAST")
    suspend fun run() {
        loadSortieList(dateText as String, viewModel as SortieViewModel, cacheState as LinkedHashMap<String, Boolean>)
    }
}
