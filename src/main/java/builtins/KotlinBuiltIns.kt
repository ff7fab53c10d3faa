package builtins

import app.context.Context2
import app.names.FqName
import app.types.RecalcTask
import app.ui.lambda.ModuleDescriptor
import storage.StorageManager

/** The built-in (kotlin.*) classes of a module, computed with [storageManager]. */
abstract class KotlinBuiltIns(@JvmField val storageManager: StorageManager) {
    /** The type Any, the supertype of every class. */
    abstract val anyType: RecalcTask

    /** The type Any?, the bound of every type that has no other. */
    abstract val nullableAnyType: RecalcTask

    /** The module that holds the built-in classes. */
    abstract val builtInsModule: ModuleDescriptor

    /** The built-in class named [fqName] (kotlin.Any, kotlin.String, ...). */
    abstract fun getBuiltInClassByFqName(fqName: FqName): Context2
}
