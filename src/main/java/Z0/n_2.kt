package Z0

/** A callback with one step and no arguments (DispatchAdapter kind 24 answers it). */
interface n_2 {
    fun for_()
}
