package app.widget

import app.emoji.EmojiMetadata
import app.emoji.ItemHolder

/** Creates the span set over an emoji; the default span is an ItemHolder of its metadata. */
interface WarnFlag {
    fun createSpan(metadata: EmojiMetadata): Any = ItemHolder(metadata)
}
