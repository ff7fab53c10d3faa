package res

/** The colors of a gradient and where each sits along it (0..1). */
class GradientStops {
    @JvmField
    val colors: IntArray
    @JvmField
    val offsets: FloatArray

    constructor(colorList: List<Int>, offsetList: List<Float>) {
        colors = IntArray(colorList.size) { colorList[it] }
        offsets = FloatArray(offsetList.size) { offsetList[it] }
    }

    constructor(startColor: Int, endColor: Int) {
        colors = intArrayOf(startColor, endColor)
        offsets = floatArrayOf(0f, 1f)
    }

    constructor(startColor: Int, centerColor: Int, endColor: Int) {
        colors = intArrayOf(startColor, centerColor, endColor)
        offsets = floatArrayOf(0f, 0.5f, 1f)
    }
}
