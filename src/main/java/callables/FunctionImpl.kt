package callables

import app.dispatch2.FunctionDescriptor

/** A function of container, as a callable. */
class FunctionImpl(@JvmField val container: DeclarationContainer, @JvmField val descriptor: FunctionDescriptor)
