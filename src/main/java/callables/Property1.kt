package callables

import app.descriptors.PropertyDeclaration

/** A read-only property with 1 receiver(s). */
open class Property1(container: DeclarationContainer, descriptor: PropertyDeclaration) : PropertyImpl(container, descriptor)
