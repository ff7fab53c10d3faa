package app.core4

/**
 * The one shared value that Providers hands out in its shared mode: every call returns this same
 * instance.
 */
class ClearTask private constructor() {
    companion object {
        @JvmField
        val instance = ClearTask()
    }
}
