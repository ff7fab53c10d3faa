package thunks

import app.types.Node
import app.types.PlanListener

/** The deferred computation [id] of a type; 19 reads the type of the captured projection. */
class TypeThunk(private val id: Int, private val captured: Any?) : () -> Node {
    override fun invoke(): Node = when (id) {
        19 -> (captured as PlanListener).type()
        else -> throw IllegalArgumentException("unknown type thunk $id")
    }
}
