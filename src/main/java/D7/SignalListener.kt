package D7

/** Told of each signal (a Unit) of a shared flow it is bound to. */
interface SignalListener {
    fun onSignal(value: Unit)
}
