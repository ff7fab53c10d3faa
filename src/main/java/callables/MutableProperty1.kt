package callables

import app.descriptors.PropertyDeclaration

/** A var property with 1 receiver(s). */
class MutableProperty1(container: DeclarationContainer, descriptor: PropertyDeclaration) : Property1(container, descriptor)
