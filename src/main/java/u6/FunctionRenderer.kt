package u6

import app.dispatch2.FunctionDescriptor

/** Renders a function for error messages: the function, then its JVM signature. */
class FunctionRenderer private constructor() : (Any?) -> CharSequence {
    override fun invoke(descriptor: Any?): CharSequence =
        descriptor.toString() + " | " + RuntimeTypeMapper.mapSignature(descriptor as FunctionDescriptor).signature

    companion object {
        @JvmField val INSTANCE = FunctionRenderer()
    }
}
