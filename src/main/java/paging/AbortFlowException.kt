package paging

import java.util.concurrent.CancellationException

/** Thrown by a collector to stop collecting early; owner tells whose collection it ends. */
class AbortFlowException(@JvmField val owner: Any) : CancellationException("Flow was aborted, no more elements needed")
