package sources

/** Flows collected by index for an owner; a collection ends early with AbortFlowException(owner). */
interface FlowSource {
    suspend fun collect(index: Int, owner: Any)
}
