package paging

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import flows.HintFlow

/** The latest hint for one end of a paged list; setting a hint emits it on [flow]. */
class HintHolder {
    private val shared = MutableSharedFlow<ViewportHint>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    var value: ViewportHint? = null
        set(hint) {
            field = hint
            if (hint != null) {
                shared.tryEmit(hint)
            }
        }

    val flow: HintFlow
        get() = shared
}
