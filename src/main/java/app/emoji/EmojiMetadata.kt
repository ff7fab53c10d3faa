package app.emoji

/**
 * One emoji of the metadata table: its index in the table and the cached flags of its check
 * (bit 4: already handled, no span is added for it).
 */
class EmojiMetadata(@JvmField val index: Int) {
    @JvmField var cacheFlags = 0
}
