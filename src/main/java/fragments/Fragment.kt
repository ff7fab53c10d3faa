package fragments

import java.util.UUID

/**
 * A fragment as the fragment store keeps it: [tag] is the key it is active under, [retaining]
 * whether it is kept across configuration changes, [added] whether it is in the added list, and
 * [childFragmentManager] the manager of its own child fragments. [host] is what it is attached to
 * (null while detached), [who] its unique id, which a permission request is queued under, and
 * [parentManager] the manager it is added to.
 */
class Fragment(@JvmField val tag: String?, @JvmField val childFragmentManager: SupportFragmentManager) {
    @JvmField
    var retaining: Boolean = false

    @JvmField
    var added: Boolean = false

    @JvmField
    var host: Any? = null

    @JvmField
    val who: String = UUID.randomUUID().toString()

    lateinit var parentManager: SupportFragmentManager

    override fun toString(): String = "Fragment{$tag}"
}
