package callables

import app.descriptors.PropertyDeclaration

/** A var property with 0 receiver(s). */
class MutableProperty0(container: DeclarationContainer, descriptor: PropertyDeclaration) : Property0(container, descriptor)
