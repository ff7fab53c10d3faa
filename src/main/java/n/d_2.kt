package n

/** A type DispatchAdapter stands for; it declares no members of its own. */
interface d_2
