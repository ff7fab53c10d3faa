package n

/**
 * A stateless object whose one instance DispatchAdapter kind 26 shares as its target; [for_] is
 * that instance (the object's INSTANCE under its shrunk name).
 */
class c_2 private constructor() {
    companion object {
        @JvmField
        val for_ = c_2()
    }
}
