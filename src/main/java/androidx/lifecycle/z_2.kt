package androidx.lifecycle

/**
 * The app's mutable LiveData under the short name its code uses (AppState's signals, the view
 * models' states): the mutable form of [y_2], with its writes under the names the callers call.
 * - [break_] publishes from any thread (postValue: serial and network threads update the signals),
 * - [class_] sets the value at once on the main thread (setValue).
 */
open class z_2<T> : y_2<T> {
    constructor() : super()

    /** Starts out holding [value] (null included), so observers get it before any update. */
    constructor(value: T?) : super(value)

    public override fun postValue(value: T?) {
        super.postValue(value)
    }

    public override fun setValue(value: T?) {
        super.setValue(value)
    }

    fun break_(value: T?) {
        postValue(value)
    }

    fun class_(value: T?) {
        setValue(value)
    }
}
