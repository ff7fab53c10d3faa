package app.coroutine

import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.SharedFlow

/**
 * The loading side of a paged list that its producers read: [flowSource], the channel its page
 * events arrive on (PageLoadContinuation sends them on), and [sharedFlow], its signals
 * (PageCloseContinuation tells each to a listener).
 */
interface AppComponent {
    val flowSource: ReceiveChannel<F_2>
    val sharedFlow: SharedFlow<Unit>
}
