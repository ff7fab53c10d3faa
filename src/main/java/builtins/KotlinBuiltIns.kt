package builtins

import app.types.RecalcTask
import storage.StorageManager

/** The built-in (kotlin.*) classes of a module, computed with [storageManager]. */
abstract class KotlinBuiltIns(@JvmField val storageManager: StorageManager) {
    /** The type Any?, the bound of every type that has no other. */
    abstract val nullableAnyType: RecalcTask
}
