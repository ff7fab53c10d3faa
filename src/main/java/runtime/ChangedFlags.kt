package runtime

/**
 * The "changed" bit word that a restartable group passes to its body: three bits per parameter,
 * the two low ones saying whether the argument is known to be the same (01) or different (10) or
 * unknown (00), the high one whether it is stable.
 */
object ChangedFlags {
    private const val LOW_BITS = 0b001_001_001_001_001_001_001_001_001_001_0
    private const val HIGH_BITS = LOW_BITS shl 1
    private const val KEPT_BITS = (LOW_BITS or HIGH_BITS).inv()

    /**
     * The flags as a restart sees them: a parameter that was "same" stays "same", one that was
     * "different" becomes "same" too (the arguments replayed are the ones last used), and the
     * stability and other bits are kept.
     */
    @JvmStatic
    fun update(flags: Int): Int {
        val low = LOW_BITS and flags
        val high = HIGH_BITS and flags
        return (flags and KEPT_BITS) or (high shr 1) or low or ((low shl 1) and high)
    }
}
