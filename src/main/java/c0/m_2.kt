package c0

/**
 * Holds the one callback ([catch_]) a failure is handed to; whoever delivers the failure clears it
 * afterwards, so each callback gets at most one (OnConfirmListener kind 9).
 */
class m_2 {
    @JvmField
    var catch_: FailureCallback? = null

    /** Takes a failure. */
    fun interface FailureCallback {
        fun super_(cause: Throwable)
    }
}
