package reflect.lazy

import app.names.FqName
import app.ui.lambda.ModuleDescriptor

/** The package [fqName] as [module] sees it; its contents are computed through [storageManager]. */
class PackageFragment(
    val module: ModuleDescriptor,
    val fqName: FqName,
    val storageManager: Any?,
)
