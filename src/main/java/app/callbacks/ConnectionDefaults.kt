package app.callbacks

/** The drop-down icon of an input field (ClickListener type 1): a click shows or hides the list through [reset]. */
abstract class ConnectionDefaults {
    abstract fun reset()
}
