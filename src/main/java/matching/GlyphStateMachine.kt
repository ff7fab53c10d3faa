package matching

import emoji.GlyphNode

/**
 * State of an emoji scan over the trie from [rootNode]: state 1 waits for a start, 2 is inside a
 * run of [runLength] code points at [current].
 */
class GlyphStateMachine(@JvmField val rootNode: GlyphNode) {
    @JvmField
    var state = 1
    @JvmField
    var current: Any? = rootNode
    @JvmField
    var flushNode: GlyphNode? = null
    @JvmField
    var runLength = 0
    @JvmField
    var lastCodePoint = 0

    fun reset() {
        state = 1
        current = rootNode
        runLength = 0
    }

    /** A single code point is an emoji when it defaults to emoji style or is followed by VS16. */
    fun isEmojiPresentation(): Boolean =
        (current as GlyphNode).metadata.isDefaultEmoji || lastCodePoint == 0xFE0F
}
