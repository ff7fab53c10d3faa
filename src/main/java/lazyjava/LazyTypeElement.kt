package lazyjava

import typeinfo.TypeElement

/** A Java type element whose nullability is read lazily; [forcesNullability] marks it as type-use. */
interface LazyTypeElement : TypeElement {
    val forcesNullability: Boolean
}
