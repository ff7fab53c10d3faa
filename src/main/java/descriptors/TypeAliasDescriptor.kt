package descriptors

import app.dispatch2.InlineElement
import app.types.Node
import symbols.SourceElement

/** A type alias declaration: `typealias Name<params> = expandedType`. */
interface TypeAliasDescriptor {
    fun source(): SourceElement

    /** The class the alias expands to, or null when it expands to something else (a type parameter...). */
    fun classDescriptor(): ClassDescriptor?

    /** The type the alias stands for, fully expanded. */
    fun expandedType(): Node

    /** The type parameters written on the alias. */
    fun declaredTypeParameters(): List<InlineElement>

    val visibility: DescriptorVisibility
}
