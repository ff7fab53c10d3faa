package app.units

/** Packed offsets (see app.offsets.Offsets) with a name. */
object Anchors {
    /** x 0, y 0. */
    const val ORIGIN: Long = 0L
}
