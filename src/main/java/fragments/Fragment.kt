package fragments

/**
 * A fragment as the fragment store keeps it: [tag] is the key it is active under, [retaining]
 * whether it is kept across configuration changes, [added] whether it is in the added list, and
 * [childFragmentManager] the manager of its own child fragments.
 */
class Fragment(@JvmField val tag: String?, @JvmField val childFragmentManager: SupportFragmentManager) {
    @JvmField
    var retaining: Boolean = false

    @JvmField
    var added: Boolean = false

    override fun toString(): String = "Fragment{$tag}"
}
