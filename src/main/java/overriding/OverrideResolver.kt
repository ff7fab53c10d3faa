package overriding

import app.names.Key
import descriptors.ClassDescriptor
import member.MemberDecl
import scope.OverrideCollector

/**
 * Decides which members a class inherits from its supertypes (what the descriptors call the
 * overriding util): a member the class declares with the same signature overrides the inherited
 * one; every inherited member no declared one overrides is inherited as a fake override.
 */
class OverrideResolver private constructor() {

    /**
     * Resolves one group of members named [name]: [fromSupertypes] are the members of that name in
     * the supertypes, [fromCurrent] those [owner] declares. Inherited members of one signature
     * that come from several supertypes give one fake override, handed to [collector].
     */
    fun resolve(
        name: Key,
        fromSupertypes: Collection<MemberDecl>,
        fromCurrent: Collection<*>,
        owner: ClassDescriptor,
        collector: OverrideCollector
    ) {
        val notOverridden = fromSupertypes.filter { inherited ->
            fromCurrent.none { it is MemberDecl && sameSignature(it, inherited) }
        }
        val groups = ArrayList<MutableList<MemberDecl>>()
        for (member in notOverridden) {
            val group = groups.firstOrNull { sameSignature(it[0], member) }
            if (group != null) group.add(member) else groups.add(mutableListOf(member))
        }
        for (group in groups) {
            collector.addFakeOverride(group[0].inheritedBy(owner))
        }
    }

    /** Whether [a] and [b] override each other: same name, same receiver and parameter types. */
    private fun sameSignature(a: MemberDecl, b: MemberDecl): Boolean =
        a.name == b.name && a.signatureTypes() == b.signatureTypes()

    companion object {
        @JvmField
        val DEFAULT = OverrideResolver()
    }
}
