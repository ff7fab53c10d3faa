package z6

import builtins.KotlinBuiltIns
import storage.StorageManager

/**
 * The built-ins of a JVM module (what kotlin-reflect calls JVM built-ins): the common built-ins
 * plus the JVM's settings, given by [settingsComputation] once the module is set up.
 */
abstract class JvmBuiltIns(storageManager: StorageManager) : KotlinBuiltIns(storageManager) {
    @JvmField var settingsComputation: (() -> Any?)? = null
}
