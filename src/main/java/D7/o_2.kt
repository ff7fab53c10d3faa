package D7

/** Told of each signal (a Unit) of a shared flow it is bound to. */
interface o_2 {
    fun case_(value: Unit)
}
