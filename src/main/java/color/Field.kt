package color

/**
 * Color models, packed as (number of components shl 32) or model id: rgb and xyz and lab have
 * three components, cmyk four.
 */
object Field {
    @JvmField
    val rgb: Long = (3L shl 32) or 0L

    @JvmField
    val xyz: Long = (3L shl 32) or 1L

    @JvmField
    val lab: Long = (3L shl 32) or 2L

    @JvmField
    val cmyk: Long = (4L shl 32) or 3L

    /** Whether two packed models are the same model. */
    @JvmStatic
    fun equalsModel(model: Long, other: Long): Boolean = model == other

    /** Number of components of a packed model (3 for rgb, 4 for cmyk). */
    @JvmStatic
    fun componentCount(model: Long): Int = (model ushr 32).toInt()
}
