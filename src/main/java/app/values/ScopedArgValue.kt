package app.values

import app.names.Expression2
import app.names.Key

/** An enum entry written as an annotation argument: the enum class [scope] and the entry's name [entry]. */
class ScopedArgValue(val scope: Expression2, val entry: Key) : ArgValue(Pair(scope, entry))
