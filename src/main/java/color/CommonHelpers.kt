package color

import kotlin.math.abs

/** Matrix and white point helpers of the colour transforms; 3x3 matrices are column-major. */
object CommonHelpers {
    /** The CIE standard illuminant D50. */
    @JvmField
    val d50 = WhitePoint(0.34567f, 0.35850f)

    /** D50 in XYZ. */
    @JvmField
    val d50Xyz = floatArrayOf(0.964212f, 1.0f, 0.825188f)

    /** Whether two white points are the same, to a thousandth in x and y. */
    @JvmStatic
    fun sameWhitePoint(a: WhitePoint, b: WhitePoint): Boolean =
        a === b || (abs(a.x - b.x) < 1e-3f && abs(a.y - b.y) < 1e-3f)

    /** lhs x rhs. */
    @JvmStatic
    fun multiply(lhs: FloatArray, rhs: FloatArray): FloatArray {
        val r = FloatArray(9)
        for (col in 0 until 3) {
            for (row in 0 until 3) {
                r[col * 3 + row] = lhs[row] * rhs[col * 3] +
                    lhs[3 + row] * rhs[col * 3 + 1] +
                    lhs[6 + row] * rhs[col * 3 + 2]
            }
        }
        return r
    }

    /** diag(d) x m: row i of m scaled by d[i]. */
    @JvmStatic
    fun scale(d: FloatArray, m: FloatArray): FloatArray = floatArrayOf(
        d[0] * m[0], d[1] * m[1], d[2] * m[2],
        d[0] * m[3], d[1] * m[4], d[2] * m[5],
        d[0] * m[6], d[1] * m[7], d[2] * m[8]
    )

    /** The inverse of m; m must be invertible. */
    @JvmStatic
    fun invert(m: FloatArray): FloatArray {
        val a = m[0]; val b = m[3]; val c = m[6]
        val d = m[1]; val e = m[4]; val f = m[7]
        val g = m[2]; val h = m[5]; val i = m[8]
        val xa = e * i - f * h
        val xb = f * g - d * i
        val xc = d * h - e * g
        val det = a * xa + b * xb + c * xc
        return floatArrayOf(
            xa / det, xb / det, xc / det,
            (c * h - b * i) / det, (a * i - c * g) / det, (b * g - a * h) / det,
            (b * f - c * e) / det, (c * d - a * f) / det, (a * e - b * d) / det
        )
    }

    /**
     * The matrix that adapts XYZ colours seen under the source white point ([srcWhitePoint], in
     * XYZ) to the destination one, through the cone response space of [matrix].
     */
    @JvmStatic
    fun adaptationFor(
        matrix: FloatArray,
        srcWhitePoint: FloatArray,
        dstWhitePoint: FloatArray
    ): FloatArray {
        val srcLms = applyAll(matrix, srcWhitePoint)
        val dstLms = applyAll(matrix, dstWhitePoint)
        val lms = floatArrayOf(dstLms[0] / srcLms[0], dstLms[1] / srcLms[1], dstLms[2] / srcLms[2])
        return multiply(invert(matrix), scale(lms, matrix))
    }

    /** First component of m x (r, g, b). */
    @JvmStatic
    fun applyRow0(m: FloatArray, r: Float, g: Float, b: Float): Float =
        m[0] * r + m[3] * g + m[6] * b

    /** Second component of m x (r, g, b). */
    @JvmStatic
    fun applyRow1(m: FloatArray, r: Float, g: Float, b: Float): Float =
        m[1] * r + m[4] * g + m[7] * b

    /** Third component of m x (r, g, b). */
    @JvmStatic
    fun applyRow2(m: FloatArray, r: Float, g: Float, b: Float): Float =
        m[2] * r + m[5] * g + m[8] * b

    private fun applyAll(m: FloatArray, v: FloatArray): FloatArray = floatArrayOf(
        applyRow0(m, v[0], v[1], v[2]),
        applyRow1(m, v[0], v[1], v[2]),
        applyRow2(m, v[0], v[1], v[2])
    )
}
