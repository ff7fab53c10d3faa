package resolve.java

import storage.StorageManager

/**
 * What the lazy Java resolver is built from: the [storageManager] its lazy values live in, the
 * [module] being resolved, the [packageFinder] that finds Java packages and classes, the
 * [sourceResolver] that maps Java elements to source elements and the [qualifierResolver] for
 * type-qualifier annotations.
 */
class ResolverComponents(
    @JvmField val storageManager: StorageManager,
    @JvmField val module: Any?,
    @JvmField val packageFinder: Any?,
    @JvmField val sourceResolver: Any?,
    @JvmField val qualifierResolver: Any?
) {
    /** Builds the member scope of each Kotlin package part of a package. */
    lateinit var scopeFactory: PackagePartScopeFactory
}
