package u6

import app.dispatch2.FunctionDescriptor

/** Renders a function for error messages: the function, then its JVM signature. */
class o_2 private constructor() : (Any?) -> CharSequence {
    override fun invoke(descriptor: Any?): CharSequence =
        descriptor.toString() + " | " + q0.new_(descriptor as FunctionDescriptor).signature

    companion object {
        @JvmField val final_ = o_2()
    }
}
