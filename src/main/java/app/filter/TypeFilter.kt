package app.filter

import app.dispatch2.InlineElement
import app.types.Node
import app.types.VersionRequirementBuilder
import kotlin.jvm.internal.Lambda

/**
 * Holds one of two fixed predicates selected by kind; only the shared instances below are created,
 * each taking one argument.
 */
class TypeFilter(arity: Int, private val kind: Int) : Lambda<Boolean>(arity), (VersionRequirementBuilder) -> Boolean {
    override fun invoke(it: VersionRequirementBuilder): Boolean {
        val element = it.target().element()
        // Any kind other than 0 falls through to the broader check, so an unexpected kind behaves
        // like ANY_FILTER.
        return when (kind) {
            // CHILD_FILTER: an inline element whose content is a Node
            0 -> element is InlineElement && element.content() is Node
            // ANY_FILTER
            else -> element is Node || element is InlineElement
        }
    }
    companion object {
        @JvmField
        val CHILD_FILTER = TypeFilter(1, 0)
        @JvmField
        val ANY_FILTER = TypeFilter(1, 1)
        // ANY_FILTER passes elements that are either a Node or an InlineElement
    }
}
