package androidx.lifecycle

/**
 * The app's read side of a LiveData under the short name its code uses (AppState.connectLive, the
 * view models' error live data): LiveData with its reads under the names the callers call.
 * - [try_] reads the current value (getValue),
 * - [case_] observes it for a lifecycle owner, [catch_] removes an observer.
 * [z_2] is its mutable form.
 */
open class y_2<T> : LiveData<T> {
    constructor() : super()

    /** Starts out holding [value] (null included), so observers get it before any update. */
    constructor(value: T?) : super(value)

    fun try_(): T? = getValue()

    fun case_(owner: LifecycleOwner, observer: Observer<in T>) {
        observe(owner, observer)
    }

    fun catch_(observer: Observer<in T>) {
        removeObserver(observer)
    }
}
