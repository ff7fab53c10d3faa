package callables

import app.descriptors.PropertyDeclaration

/**
 * A property of container, as a callable; the subclasses tell its receiver count (0, 1 or 2) and
 * whether it can be set.
 */
abstract class PropertyImpl(@JvmField val container: DeclarationContainer, @JvmField val descriptor: PropertyDeclaration)
