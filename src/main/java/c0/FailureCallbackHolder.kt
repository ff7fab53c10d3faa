package c0

/**
 * Holds the one callback ([callback]) a failure is handed to; whoever delivers the failure clears it
 * afterwards, so each callback gets at most one (OnConfirmListener kind 9).
 */
class FailureCallbackHolder {
    @JvmField
    var callback: FailureCallback? = null

    /** Takes a failure. */
    fun interface FailureCallback {
        fun onFailure(cause: Throwable)
    }
}
