package A6

/** Gives out (this_) the [Target] that an [x6.b] value is applied to (OnConfirmListener kind 14). */
interface u_2 {
    fun this_(): Target

    /** Applies a value ([import_]) and gives the result. */
    interface Target {
        fun import_(value: x6.b): Any?
    }
}
