package emoji

import android.text.style.ReplacementSpan

/** A span that draws one emoji in place of its text. */
abstract class GlyphSpan(@JvmField val metadata: GlyphMetadata) : ReplacementSpan()
