package scope

import member.MemberDecl

/** Collects the fake overrides that override resolution finds for the class of [scope] into [result]. */
class OverrideCollector(private val result: MutableList<Any?>, @JvmField val scope: FunctionsScope) {
    fun addFakeOverride(member: MemberDecl) {
        result.add(member)
    }
}
