package app.reflect

import app.types.Node

/** One upper bound of a type parameter with its erasure ([erased]; null when not worked out yet; ThunkLambda kind 22). */
class ErasedBound(@JvmField val bound: Node, @JvmField val erased: Any?)
