package descriptors

/** A declaration that owns a member scope (a class or a package fragment). */
interface ScopeOwner
