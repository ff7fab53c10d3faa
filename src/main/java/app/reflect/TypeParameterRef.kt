package app.reflect

import app.dispatch2.InlineElement

/** A type parameter by its [descriptor], whose upper bounds ThunkLambda kind 22 lists. */
class TypeParameterRef(@JvmField val descriptor: InlineElement)
