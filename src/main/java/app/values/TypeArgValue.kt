package app.values

import app.types.TypeRef

/** A class literal written as an annotation argument (`Foo::class`). */
class TypeArgValue(override val value: TypeRef) : ArgValue(value)
