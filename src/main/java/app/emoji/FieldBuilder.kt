package app.emoji

/**
 * Receives the emojis found while a text is processed: [applySpan] is called for each match (its
 * result tells whether processing goes on) and [spannable] is the result once done.
 */
interface FieldBuilder {
    val spannable: Any?

    fun applySpan(text: CharSequence, start: Int, end: Int, span: EmojiMetadata): Boolean
}
