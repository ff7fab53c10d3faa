package n

/** A stateless object whose one instance DispatchAdapter kind 26 shares as its target. */
object c_2
