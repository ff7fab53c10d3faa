package core

import emoji.GlyphNode

/** The loaded emoji metadata, as a trie of code points starting at [rootNode]. */
class GlyphRepository(@JvmField val rootNode: GlyphNode)
