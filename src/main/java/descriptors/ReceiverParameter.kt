package descriptors

import app.types.Node
import types.Substitutor

/** A receiver of a callable (its dispatch, extension or context receiver) of type [type]. */
class ReceiverParameter(@JvmField val type: Node) {
    /** This receiver with [substitutor] applied to its type. */
    fun substitute(substitutor: Substitutor): ReceiverParameter = ReceiverParameter(substitutor.substitute(type))
}
