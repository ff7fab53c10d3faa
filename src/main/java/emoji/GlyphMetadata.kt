package emoji

/**
 * Metadata of one emoji. The low two bits of [cacheFlags] cache whether the paint has a glyph for
 * it (0 unknown, 1 missing, 2 present); bit 4 marks an exclusion from default emoji style.
 */
class GlyphMetadata(private val table: GlyphTable) {
    @JvmField
    var cacheFlags: Int = 0

    fun metadataTable(): GlyphTable = table

    /** True when the emoji shows in emoji style by default (field at vtable offset 6). */
    val isDefaultEmoji: Boolean
        get() {
            val offset = table.offsetOf(6)
            return offset != 0 && table.buffer.get(offset + table.position).toInt() != 0
        }

    var isExcluded: Boolean
        get() = (cacheFlags and 4) != 0
        set(value) {
            cacheFlags = if (value) cacheFlags or 4 else cacheFlags and 3
        }
}
