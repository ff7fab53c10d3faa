package callables

import app.descriptors.PropertyDeclaration

/** A read-only property with 2 receiver(s). */
open class Property2(container: DeclarationContainer, descriptor: PropertyDeclaration) : PropertyImpl(container, descriptor)
