package deserialization

import app.block.DatabaseHandle
import app.model2.PackageFragment
import app.names.FqName

/**
 * A package fragment whose classes are read from serialized metadata: [classDataFinder] finds the
 * data of each class of the package.
 */
open class DeserializedPackageFragment(
    context: DatabaseHandle,
    fqName: FqName,
    subPackages: () -> Any?,
    @JvmField val classDataFinder: ClassDataFinder
) : PackageFragment(context, fqName, subPackages) {
    override fun toString(): String = "Deserialized package fragment: $fqName"
}
