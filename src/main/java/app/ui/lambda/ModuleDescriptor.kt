package app.ui.lambda

import builtins.KotlinBuiltIns

/** A module of the reflection model; its lazily computed parts share [storageManager]. */
interface ModuleDescriptor {
    val storageManager: Any?

    /** The built-in classes this module sees. */
    val builtIns: KotlinBuiltIns
}
