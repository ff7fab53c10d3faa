package descriptors

import app.names.Expression2
import app.names.Key
import app.storage.LazyValue
import storage.Storage
import symbols.ClassSymbol
import symbols.SourceElement

/**
 * An enum entry of [owner] named [name]: [entryNames] lazily gives the names of all entries of the
 * enum, [annotations] its annotations.
 */
class EnumEntryNode private constructor(
    @JvmField val storage: Storage,
    @JvmField val owner: ClassSymbol,
    @JvmField val name: Key,
    @JvmField val entryNames: LazyValue,
    @JvmField val annotations: Any?,
    @JvmField val source: SourceElement?,
) : ClassSymbol {
    override val classId: Expression2?
        get() = owner.classId?.createNestedClassId(name)

    override fun toString(): String = "enum entry " + name.asString()

    companion object {
        @JvmStatic
        fun create(
            storage: Storage,
            owner: ClassSymbol,
            name: Key,
            entryNames: LazyValue,
            annotations: Any?,
            source: SourceElement?,
        ): EnumEntryNode = EnumEntryNode(storage, owner, name, entryNames, annotations, source)
    }
}
