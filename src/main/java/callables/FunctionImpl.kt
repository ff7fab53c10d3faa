package callables

import app.dispatch2.FunctionDescriptor

/** A function of container, as a callable. */
class FunctionImpl(@JvmField val container: DeclarationContainer, @JvmField val descriptor: FunctionDescriptor) {
    /** The JVM signature of the function, which finds it again among the container's members. */
    val signature: String
        get() = u6.RuntimeTypeMapper.mapSignature(descriptor).signature
}
