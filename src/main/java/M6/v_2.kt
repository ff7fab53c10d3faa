package M6

import A6.ClassDescriptor
import G6.g_2
import Y6.ba
import app.names.FqName

/** Gives the Java package fragments of a package name ([for_]). */
interface v_2 {
    fun for_(fqName: FqName): List<Fragment>

    /** A Java package fragment: its package scope [import_]. */
    class Fragment(@JvmField val import_: PackageScope)

    /** A package scope: its Java part [try_], which finds the package's Java classes. */
    class PackageScope(@JvmField val try_: JavaScope)

    /** Finds the class named [name] that [javaClass] stands for in this package, or null. */
    fun interface JavaScope {
        fun switch_(name: ba, javaClass: g_2): ClassDescriptor?
    }
}
