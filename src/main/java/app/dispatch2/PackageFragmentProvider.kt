package app.dispatch2

import app.functions.Transformer
import app.model2.PackageFragment
import app.names.FqName

/** Gives the package fragments of a module by package name. */
interface PackageFragmentProvider {
    /** Whether a package named [fqName] exists here. */
    fun doesPackageExist(fqName: FqName): Boolean

    fun getPackageFragments(fqName: FqName): List<PackageFragment>

    /** Adds the fragments of package [fqName] to [packageFragments]. */
    fun collectPackageFragments(fqName: FqName, packageFragments: ArrayList<PackageFragment>)

    /** The names of the sub-packages of [fqName] that pass [nameFilter]. */
    fun getSubPackagesOf(fqName: FqName, nameFilter: Transformer): MutableCollection<FqName>
}
