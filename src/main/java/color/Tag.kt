package color

/**
 * A chromatic adaptation: [transform] is the 3x3 matrix (column-major) from XYZ to the cone
 * response space in which white points are adapted.
 */
class Tag(val transform: FloatArray) {
    companion object {
        /** The Bradford transform, the one the colour transforms here adapt white points with. */
        @JvmField
        val bradford = Tag(
            floatArrayOf(
                0.8951f, -0.7502f, 0.0389f,
                0.2664f, 1.7135f, -0.0685f,
                -0.1614f, 0.0367f, 1.0296f
            )
        )
    }
}
