package member

import app.names.Key
import app.types.Node
import descriptors.ClassDescriptor

/**
 * A callable member of a class, a function or a property (what the descriptors call a callable
 * member descriptor), as override resolution sees it.
 */
interface MemberDecl {
    val name: Key

    /**
     * The types an override repeats: that of the receiver the member extends (when it has one),
     * then those of its value parameters, in order.
     */
    fun signatureTypes(): List<Node>

    /** This member as [owner] inherits it without overriding it (a fake override). */
    fun inheritedBy(owner: ClassDescriptor): MemberDecl
}
