package app.flow

import app.streams.CatchingFlow
import app.streams.StateFlow

/**
 * Integer state flow kept in a replay buffer; [addValue] emits the latest value plus a delta.
 */
class SharedIntFlowState(extraRequests: Int, holder: Int, capacity: Int) :
    CatchingFlow(extraRequests, holder, capacity),
    StateFlow {

    /**
     * The read and the write share one lock, so concurrent addValue calls never lose a delta.
     */
    fun addValue(v: Int) {
        synchronized(this) {
            val buffer = this.buffer!!
            // Latest replayed slot of the ring buffer
            val oldValue = (buffer[(replayIndex + (head() + bufferSize - replayIndex).toInt() - 1L).toInt() and buffer.size - 1] as Number).toInt()
            val int = oldValue + v
            this.setValueInternal(int)
        }
    }

    override val value: Int
        get() = synchronized(this) {
            val buffer = this.buffer!!
            (buffer[(replayIndex + (head() + bufferSize - replayIndex).toInt() - 1L).toInt() and buffer.size - 1] as Number).toInt()
        }
}
