package callables

import app.descriptors.PropertyDeclaration

/** A var property with 2 receiver(s). */
class MutableProperty2(container: DeclarationContainer, descriptor: PropertyDeclaration) : Property2(container, descriptor)
