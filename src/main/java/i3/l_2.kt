package i3

/** A type DispatchAdapter stands for; it declares no members of its own. */
interface l_2
