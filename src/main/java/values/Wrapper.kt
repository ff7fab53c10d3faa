package values

import app.holder.ValueHolder

/** A [ValueHolder] around another value; LambdaAction hands on the unwrapped value. */
class Wrapper(private val value: Any?) : ValueHolder {
    fun unwrap(): Any? = value
}
