package scope

import app.util.ProviderContract

/**
 * A member scope seen through a type substitution (what the descriptors call a substituting
 * scope): the members of [workerScope], each as [substitution] makes it; without a substitution
 * the members are handed out as they are.
 */
class WrappedScope(
    @JvmField val workerScope: ProviderContract,
    private val substitution: ((Any?) -> Any?)?
) {
    /** [descriptors] substituted, in the same order, each at most once. */
    fun wrap(descriptors: Collection<*>): Collection<*> {
        val substitute = substitution ?: return descriptors
        if (descriptors.isEmpty()) return descriptors
        val result = LinkedHashSet<Any?>(descriptors.size)
        for (descriptor in descriptors) {
            result.add(substitute(descriptor))
        }
        return result
    }
}
