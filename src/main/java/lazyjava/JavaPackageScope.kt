package lazyjava

import app.names.FqName
import resolution.ResolverContext

/** The member scope of a Java package fragment. */
interface JavaPackageScope {
    interface Fragment {
        val fqName: FqName
    }

    val packageFragment: Fragment
    val context: ResolverContext
}
