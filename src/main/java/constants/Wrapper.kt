package constants

import app.names.Key
import app.names.QualifiedId

/** An annotation argument's constant value that is an enum entry: the enum class and the entry's name. */
data class Wrapper(val enumClassId: QualifiedId, val enumEntryName: Key) {
    override fun toString(): String = "${enumClassId.relativeClassName.asString()}.${enumEntryName.asString()}"
}
