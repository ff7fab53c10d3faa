package app.measurement

/**
 * The result of measuring a row or column: [count] children, the cross-axis room [available] and
 * each child's main-axis position in [sizes].
 */
interface MeasureInfo {
    val count: Int
    val available: Int
    val sizes: IntArray
}
