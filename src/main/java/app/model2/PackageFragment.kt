package app.model2

import app.block.DatabaseHandle
import app.names.FqName

/**
 * A Java package [fqName] as the lazy resolver sees it in the resolver context [context];
 * [subPackages] gives the names of its sub-packages (a list of FqName, or null) when called.
 */
open class PackageFragment(
    @JvmField val context: DatabaseHandle,
    @JvmField val fqName: FqName,
    @JvmField val subPackages: () -> Any?
) {
    /** The Kotlin package parts of this package, from which its member scopes are built. */
    @JvmField
    val scope = PackagePartScope(this)

    override fun toString(): String = "Lazy Java package fragment: $fqName"
}
