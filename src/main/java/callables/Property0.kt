package callables

import app.descriptors.PropertyDeclaration

/** A read-only property with 0 receiver(s). */
open class Property0(container: DeclarationContainer, descriptor: PropertyDeclaration) : PropertyImpl(container, descriptor)
