package z

/**
 * A computation about [target] picked by [kind]; kind 2 gives the settings of the JVM built-ins
 * [target], which must have been set up first.
 */
class BuiltInsComputation(private val kind: Int, private val target: Any?) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        2 -> checkNotNull((target as z6.JvmBuiltIns).settingsComputation) {
            "JvmBuiltins instance has not been initialized properly"
        }.invoke()
        else -> throw IllegalArgumentException("kind $kind")
    }
}
