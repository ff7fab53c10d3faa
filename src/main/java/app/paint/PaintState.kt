package app.paint

/**
 * The font state of a paragraph's paint: [resolver] resolves its typefaces, [tracker] heads the
 * chain of typeface results that may still change.
 */
class PaintState(@JvmField val resolver: Any) {
    @JvmField
    var tracker: Any? = null
}
