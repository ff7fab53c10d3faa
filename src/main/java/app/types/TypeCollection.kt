package app.types

/** A type handed on as the one element of a type list (ThunkLambda kind 10). */
class TypeCollection(@JvmField val type: Node)
