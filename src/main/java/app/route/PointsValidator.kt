package app.route

// Callback taking route points and an index; it does nothing with them
object PointsValidator : (List<*>, Int) -> Unit {
	/**
	 * Meets the callback type without acting on its inputs.
	 */
	override fun invoke(
		pts: List<*>,
		id: Int
	) {
	}
}
