/*
 * Serves one lazily built package fragment per FqName from a cache backed by the component's
 * storage manager. getPackageFragments, collectPackageFragments and getSubPackagesOf all go
 * through getPackageFragment, so each deals with exactly that one fragment. doesPackageExist
 * always answers false.
 */
package resolve.java

import app.block.DatabaseHandle
import app.collections.EmptyList
import app.collections.ListUtils
import app.dispatch2.PackageFragmentProvider
import app.functions.Transformer
import app.model2.PackageFragment
import app.names.FqName
import resolve.java.ResolverComponents as ParamABBinding
import app.ui.lambda.FragmentActionLambda
import app.ui.lambda.ModuleDescriptor
import collections.ListCollector
import model.value.PackageRef
import storage.CacheFactory
import storage.CacheKey
import storage.LazyCache
import storage.StorageManager
import support.NoOpCache
import java.util.concurrent.ConcurrentHashMap

class LazyPackageFragmentProvider(componentParam: ParamABBinding) : PackageFragmentProvider {
    val context: DatabaseHandle
    val cache: LazyCache

    init {
        // Pairs the components with the fallback resolver, which returns null for every type
        // parameter, and a NoOpCache.
        context = DatabaseHandle(componentParam, JavaTypeParameterResolver.FALLBACK, NoOpCache())
        cache = LazyCache(
            componentParam.storageManager as StorageManager,
            ConcurrentHashMap(3, 1.0f, 2),
            CacheFactory(),
            0
        )
    }

    fun getPackageFragment(fqName: FqName): PackageFragment {
        // Asks the cache with a key holding the name and a FragmentActionLambda of case 6 over a
        // PackageRef for that same name.
        val fragment = cache.invoke(CacheKey(fqName, FragmentActionLambda(this, 6, PackageRef(fqName))))
        // A null from the cache is reported with code 3 and then thrown as a NullPointerException,
        // so callers never receive null.
        if (fragment == null) {
            LazyCache.reportNull(3)
            throw NullPointerException()
        }
        return fragment as PackageFragment
    }

    override fun doesPackageExist(fqName: FqName): Boolean {
        return false
    }

    override fun getPackageFragments(fqName: FqName): List<PackageFragment> {
        return ListUtils.listOf(getPackageFragment(fqName))
    }

    override fun collectPackageFragments(fqName: FqName, packageFragments: ArrayList<PackageFragment>) {
        ListCollector.collect(packageFragments, getPackageFragment(fqName))
    }

    override fun getSubPackagesOf(fqName: FqName, nameFilter: Transformer): MutableCollection<FqName> {
        // Invokes subPackages and casts the result to a List, and a null result becomes the empty
        // list.
        val list = getPackageFragment(fqName).subPackages.invoke() as List<FqName>?
        return (list ?: EmptyList.INSTANCE) as MutableCollection<FqName>
    }

    override fun toString(): String {
        return "LazyJavaPackageFragmentProvider of module ${(context.components as ParamABBinding).module as ModuleDescriptor}"
    }
}
