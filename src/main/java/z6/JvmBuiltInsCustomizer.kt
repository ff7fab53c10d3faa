package z6

import app.ui.lambda.ModuleDescriptor
import storage.StorageManager

/**
 * What the JVM adds to the built-in classes of [module] (what kotlin-reflect calls the JVM
 * built-ins customizer); the JVM built-ins' settings are read through [settingsComputation].
 */
class JvmBuiltInsCustomizer(
    @JvmField val module: ModuleDescriptor,
    @JvmField val storageManager: StorageManager,
    @JvmField val settingsComputation: () -> Any?
)
