package color

/**
 * Converts colours into [destination]: the components are taken to XYZ by [transformSource],
 * scaled by [transform] (a diagonal white point ratio, or none) and brought out of XYZ by
 * [transformDestination] as a colour of [destination].
 */
open class ListItem(
    private val destination: ColorSpace2,
    private val transformSource: ColorSpace2,
    private val transformDestination: ColorSpace2,
    private val transform: FloatArray?
) {
    /** The colour (a, b, c) with [alpha] in the destination space, as a colour long. */
    open fun convert(a: Float, b: Float, c: Float, alpha: Float): Long {
        val xy = transformSource.toRgb(a, b, c)
        var x = java.lang.Float.intBitsToFloat((xy shr 32).toInt())
        var y = java.lang.Float.intBitsToFloat(xy.toInt())
        var z = transformSource.toLinear(a, b, c)
        val transform = transform
        if (transform != null) {
            x *= transform[0]
            y *= transform[1]
            z *= transform[2]
        }
        return transformDestination.connect(x, y, z, alpha, destination)
    }
}
