package M6

import A6.ClassDescriptor
import G6.ReflectJavaClass
import Y6.Name
import app.names.FqName

/** Gives the Java package fragments of a package name ([getPackageFragments]). */
interface PackageFragmentProvider {
    fun getPackageFragments(fqName: FqName): List<Fragment>

    /** A Java package fragment: its package scope [scope]. */
    class Fragment(@JvmField val scope: PackageScope)

    /** A package scope: its Java part [javaScope], which finds the package's Java classes. */
    class PackageScope(@JvmField val javaScope: JavaScope)

    /** Finds the class named [name] that [javaClass] stands for in this package, or null. */
    fun interface JavaScope {
        fun findClass(name: Name, javaClass: ReflectJavaClass): ClassDescriptor?
    }
}
