package app.flight

/** Takes a marker at x, y of the given type; [callback] is told about it. */
interface MarkerController {
    fun submit(x: Double, y: Double, flag: Boolean, type: Int, callback: MarkerCallback)
}
