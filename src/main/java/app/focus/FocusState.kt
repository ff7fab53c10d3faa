package app.focus

/** Where the focus is relative to a focus target. */
enum class FocusState {
    /** The target has the focus. */
    Active,

    /** One of the target's children has the focus. */
    ActiveParent,

    /** The target has the focus and keeps it until it releases it. */
    Captured,

    /** Neither the target nor any of its children has the focus. */
    Inactive;

    /** True when the target or one of its children has the focus. */
    val hasFocus: Boolean
        get() = this != Inactive

    companion object {
        /** No state chosen: a match against it (MediaTypeParser.matches) takes any state. */
        @JvmField
        val Unset: FocusState? = null
    }
}
