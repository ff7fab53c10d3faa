package app.blocks.ui

/** Boolean callback adapter: forwards the flag to the callback and always returns false. All modes behave alike. */
internal class BooleanCallbackAdapter(
    private val mode: Int,
    private val callback: (Boolean) -> Unit
) : (Boolean, String) -> Boolean {
    /**
     * The mode and message are ignored, and false is returned whatever the callback does.
     */
    override fun invoke(flag: Boolean, msg: String): Boolean {
        callback.invoke(flag)
        return false
    }
}
