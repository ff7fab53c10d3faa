package emoji

/** Called for each emoji a scan finds; returning false stops the scan. */
interface MatchCallback {
    fun onMatch(text: CharSequence, start: Int, end: Int, metadata: GlyphMetadata): Boolean

    fun result(): Any?
}
