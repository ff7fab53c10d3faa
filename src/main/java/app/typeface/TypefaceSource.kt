package app.typeface

/** Holder of the paint [state] whose resolver gives the typefaces of a text. */
class TypefaceSource(@JvmField val state: Any)
