package app.font

/**
 * Resolves a font family with a weight, style and synthesis into a typeface: a [TypefaceResult]
 * when the typeface is final, otherwise a compose State whose value is the typeface so far.
 */
interface FontResolver {
    fun resolve(fontFamily: Any?, fontWeight: FontWeight, fontStyle: Int, fontSynthesis: Int): Any
}
