package l

/** Holds the conversion ([throw_]) that an [o_2]'s raw value goes through before it is handed on; it is set by whoever supplies it. */
object n_2 {
    lateinit var throw_: (Any?) -> Any?
}
