/*
 * Calls the handler with true for index 0 and with false for any other index.
 */
package app.sortie.ui

class BooleanCallbackLambda(
    private val runInterface: BooleanResultHandler,
    private val i: Int
) : () -> Unit {
    override fun invoke() {
        when (i) {
            0 -> runInterface.invoke(true)
            else -> runInterface.invoke(false)
        }
    }
}
