package scopes

import app.block.DatabaseHandle
import app.model2.PackageFragment

/**
 * The member scope of a Java package fragment ([packageInfo]) in the resolver context [context]:
 * its classes and top-level members are resolved on first lookup.
 */
class LazyPackage(
    @JvmField val context: DatabaseHandle,
    @JvmField val packageInfo: PackageFragment
)
