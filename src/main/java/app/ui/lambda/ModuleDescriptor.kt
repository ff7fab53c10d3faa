package app.ui.lambda

/** A module of the reflection model; its lazily computed parts share [storageManager]. */
interface ModuleDescriptor {
    val storageManager: Any?
}
