package app.font

/** The slant of a font as its int [value]: 0 upright, 1 italic. */
class FontStyle(@JvmField val value: Int)
