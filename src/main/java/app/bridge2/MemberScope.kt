package app.bridge2

import app.ui.binding.BindingHolder

/**
 * The type deserializer of one deserialization context ([context]): it reads the types and the
 * type parameters ([typeParameterProtos]) declared there, and falls back to [parent], the
 * enclosing declaration's deserializer, for type parameters declared further out. [debugName] and
 * [containerPresentableName] name it in messages.
 */
class MemberScope(
    @JvmField val context: BindingHolder,
    @JvmField val parent: MemberScope?,
    @JvmField val typeParameterProtos: List<*>,
    @JvmField val debugName: String,
    @JvmField val containerPresentableName: String
) {
    override fun toString(): String = debugName + if (parent == null) "" else ". Child of ${parent.debugName}"
}
