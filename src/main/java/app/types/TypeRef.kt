package app.types

import wrappers.Value

/** The class a class-literal argument names, as it was written ([literal]: the class and its array nesting). */
class TypeRef(val literal: Value)
