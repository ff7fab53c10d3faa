package z6

import descriptors.DeclaringClass
import storage.StorageManager

/**
 * The member scope of the built-in Cloneable interface (what kotlin-reflect calls the cloneable
 * class scope): the functions [declaringClass] declares, computed with [storageManager]
 * (builtins.CloneFunctionProvider builds its one function, clone).
 */
class CloneableClassScope(@JvmField val storageManager: StorageManager, @JvmField val declaringClass: DeclaringClass)
