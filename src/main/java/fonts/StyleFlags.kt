package fonts

/** Font style values: 0 normal, 1 italic. */
object StyleFlags {
    const val NORMAL = 0
    const val ITALIC = 1

    @JvmStatic
    fun isSame(style: Int, other: Int): Boolean = style == other
}
