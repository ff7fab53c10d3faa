/*
 * Builds one matrix that takes linearized source values to linear destination values, and convert
 * applies it to each color. The init block computes the matrix once. When the white points match,
 * it is the product of the destination's from-XYZ matrix and the source's to-XYZ matrix. Otherwise
 * both sides are Bradford-adapted through D50, with an extra white-point scaling for intent 3.
 * convert linearizes, applies the matrix, re-encodes and packs the result with alpha.
 */
package color

import app.graphics.RouteEditor

class AdaptedColorTransform(
        val source: ConnectionDefaults,
        val destination: ConnectionDefaults,
        intent: Int
    ) : ListItem(destination, source, destination, null) {
        val adaptationMatrix: FloatArray

        init {
            val destinationWhitePoint = destination.whitePoint
            val sourceWhitePoint = source.whitePoint
            val sameWhitePoints = CommonHelpers.sameWhitePoint(sourceWhitePoint, destinationWhitePoint)
            var sourceToXYZ = source.toXyzMatrix
            var destinationFromXYZ = destination.fromXyzMatrix
            if (sameWhitePoints) {
                this.adaptationMatrix = CommonHelpers.multiply(destinationFromXYZ, sourceToXYZ)
            } else {
                // Both white points are turned into XYZ before any adaptation and kept for the
                // intent 3 ratio; for example a source white of (0.9, 1.0, 1.1) against a
                // destination white of (1.0, 1.0, 1.0) scales X, Y and Z by 0.9, 1.0 and 1.1.
                val sourceBeforeAdapt = sourceWhitePoint.toXyz()
                val destBeforeAdapt = destination.whitePoint.toXyz()
                val d50 = CommonHelpers.d50
                val d50XYZ = CommonHelpers.d50Xyz
                val adaptation = Tag.bradford.transform
                // Both sides are adapted to D50 unless they already use it
                if (!CommonHelpers.sameWhitePoint(sourceWhitePoint, d50)) {
                    // Premultiplying by the Bradford adaptation from the source white to D50 makes
                    // the source side land in D50 XYZ; copyOf(3) passes a new three-element array
                    // rather than the shared d50Xyz.
                    sourceToXYZ = CommonHelpers.multiply(
                        CommonHelpers.adaptationFor(
                            adaptation,
                            sourceBeforeAdapt,
                            d50XYZ.copyOf(3)
                        ), sourceToXYZ
                    )
                }
                if (!CommonHelpers.sameWhitePoint(destination.whitePoint, d50)) {
                    // The destination's own to-XYZ matrix is adapted to D50 and then inverted,
                    // giving a D50-XYZ-to-destination matrix to pair with the adapted source side.
                    destinationFromXYZ = CommonHelpers.invert(
                        CommonHelpers.multiply(
                            CommonHelpers.adaptationFor(
                                adaptation,
                                destBeforeAdapt,
                                d50XYZ.copyOf(3)
                            ), destination.toXyzMatrix
                        )
                    )
                }
                // Intent 3 also scales by the ratio of the source and destination white points
                this.adaptationMatrix = CommonHelpers.multiply(
                    destinationFromXYZ,
                    if (intent == 3) CommonHelpers.scale(
                        floatArrayOf(
                            sourceBeforeAdapt[0] / destBeforeAdapt[0],
                            sourceBeforeAdapt[1] / destBeforeAdapt[1],
                            sourceBeforeAdapt[2] / destBeforeAdapt[2]
                        ), sourceToXYZ
                    ) else sourceToXYZ
                )
            }
        }
        override fun convert(a: Float, b: Float, c: Float, alpha: Float): Long {
            val sourceLinearizer = this.source.linearizer
            var r = sourceLinearizer.apply(a.toDouble()).toFloat()
            var g = sourceLinearizer.apply(b.toDouble()).toFloat()
            var bl = sourceLinearizer.apply(c.toDouble()).toFloat()
            // All three rows are applied to the same linear triple, so r, g and bl must all be
            // linearized before any row runs.
            val vR = CommonHelpers.applyRow0(this.adaptationMatrix, r, g, bl)
            val vG = CommonHelpers.applyRow1(this.adaptationMatrix, r, g, bl)
            val vB = CommonHelpers.applyRow2(this.adaptationMatrix, r, g, bl)
            val destinationEncoder = this.destination.destEncoder
            r = destinationEncoder.apply(vR.toDouble()).toFloat()
            g = destinationEncoder.apply(vG.toDouble()).toFloat()
            bl = destinationEncoder.apply(vB.toDouble()).toFloat()
            return RouteEditor.encode(r, g, bl, alpha, this.destination)
    }
}
