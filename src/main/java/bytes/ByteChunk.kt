package bytes

/** An immutable run of bytes (such as a multipart boundary). */
class ByteChunk(@JvmField val data: ByteArray) {
    override fun toString(): String = String(data, Charsets.UTF_8)

    companion object {
        /** The UTF-8 bytes of [text]. */
        @JvmStatic
        fun encode(text: String): ByteChunk = ByteChunk(text.toByteArray(Charsets.UTF_8))
    }
}
