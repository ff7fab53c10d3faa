package app.callbacks

/** Holds observers of an on/off state and tells them all of a new value (AuthRetryTask kind 0). */
open class ObservationHandler {
    @JvmField
    val observers = ArrayList<(Boolean) -> Unit>()

    fun notifyAllObservers(value: Boolean) {
        for (observer in ArrayList(observers)) {
            observer(value)
        }
    }
}
