package app.ui3

/**
 * The line sits half a stroke in from the edge so the whole stroke stays inside it; a 4 px stroke
 * is centred at 2 px, covering 0 to 4.
 */
class EdgeLineDrawer(val size: Float, val mode: Int, val color: Long) : (U.e_2) -> Unit {

    override fun invoke(canvas2: U.e_2) {
        when (mode) {
            0 -> {
                val strokeWidth = canvas2.protected_(size)
                val center = androidx.compose.ui.geometry.Offset(
                    0.0f, canvas2.protected_(
                        size
                    ) / 2.0f
                )
                val center2 = androidx.compose.ui.geometry.Offset(
                    R.ba.try_(canvas2.synchronized_()), canvas2.protected_(
                        size
                    ) / 2.0f
                )
                canvas2.return_(color, center, center2, strokeWidth, 0, 1.0f, null, 3)
            }
            else -> {
                val strokeWidth = canvas2.protected_(size)
                val center = androidx.compose.ui.geometry.Offset(
                    canvas2.protected_(size) / 2.0f, 0.0f
                )
                val center2 = androidx.compose.ui.geometry.Offset(
                    canvas2.protected_(size) / 2.0f, R.ba.for_(canvas2.synchronized_())
                )
                canvas2.return_(color, center, center2, strokeWidth, 0, 1.0f, null, 3)
            }
        }
    }
}
