package app.emoji

/** The span set over an emoji's characters; it carries the emoji's metadata. */
class ItemHolder(@JvmField val metadata: EmojiMetadata)
