package header

/** The kind of a compiled Kotlin class, from the k field of its kotlin.Metadata annotation. */
enum class HeaderKind(@JvmField val id: Int) {
    UNKNOWN(0),
    CLASS(1),
    FILE_FACADE(2),
    SYNTHETIC_CLASS(3),
    MULTIFILE_CLASS(4),
    MULTIFILE_CLASS_PART(5);

    companion object {
        @JvmStatic
        fun byId(id: Int): HeaderKind = entries.firstOrNull { it.id == id } ?: UNKNOWN
    }
}
