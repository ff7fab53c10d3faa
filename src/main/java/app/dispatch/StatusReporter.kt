package app.dispatch

/**
 * A screen that reports a changing value as a message (DispatchLambda kind 3): [label] names the
 * value in the formatted text, [getString] formats a string resource with its arguments.
 */
interface StatusReporter {
    val label: String?
    fun getString(resId: Int, args: Array<Any?>): String
    fun showMessage(message: String, long: Boolean)
}
