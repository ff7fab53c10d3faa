package core

import android.text.TextUtils
import emoji.GlyphMetadata
import emoji.MatchCallback

/**
 * Kind 4: marks the emoji whose text equals [tag] as excluded from default emoji style and stops
 * at it.
 */
class TaggedCallback(@JvmField val tag: String, @JvmField val kind: Int) : MatchCallback {
    override fun onMatch(text: CharSequence, start: Int, end: Int, metadata: GlyphMetadata): Boolean {
        if (TextUtils.equals(text.subSequence(start, end), tag)) {
            metadata.isExcluded = true
            return false
        }
        return true
    }

    override fun result(): Any? = this
}
