package app.dispatch2

import app.names.Key

/** A declaration of the reflection model: a class, function, property or package, by name. */
interface DeclarationDescriptor {
    fun getName(): Key
}
