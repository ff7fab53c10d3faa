package app.geometry

/** Packed float offsets (x in the high 32 bits, y in the low 32 bits). */
object DebugAdapter {
    /** The offset (0, 0). */
    const val origin: Long = 0L
}
