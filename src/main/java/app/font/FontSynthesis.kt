package app.font

/** Which missing font styles may be synthesized, as the int [value] the resolver takes. */
class FontSynthesis(@JvmField val value: Int)
