package bridge

import semantics.ScrollRange

/**
 * The scroll state the accessibility bridge watches for one scrollable node ([semanticsNodeId]);
 * [allScopes] is the bridge's list of such scopes, and the ranges are those last reported.
 */
class ScrollObservation(
    @JvmField val semanticsNodeId: Int,
    @JvmField val allScopes: List<ScrollObservation>
) {
    @JvmField var horizontalRange: ScrollRange? = null
    @JvmField var verticalRange: ScrollRange? = null
    @JvmField var oldXValue: Float? = null
    @JvmField var oldYValue: Float? = null
}
