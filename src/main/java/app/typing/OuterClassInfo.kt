package app.typing

import app.names.Expression2

/** Where deserialized declarations come from: the compiled class of [getClassId]. */
interface OuterClassInfo {
    fun getClassId(): Expression2
}
