/*
 * Function object that maps one numeric color component through a color space's curves and its
 * rangeMin/rangeMax conversion, in a direction chosen by box.
 */
package color

import media.MediaTypeParser

class ComponentConversion(
        val space: ConnectionDefaults,
        val box: Int
    ) : (Any?) -> Any? {
        // box 0 runs the value through convertValue and then outputCurve;
        // any other value runs it through inputCurve and then convertValue
        override fun invoke(value: Any?): Any? {
            when (this.box) {
                0 -> {
                    // A null or non-Number value fails this cast and throws before any curve is
                    // applied.
                    val index = value as Number
                    return space.outputCurve
                        .apply(
                            MediaTypeParser.convertValue(
                                index.toDouble(),
                                space.rangeMin,
                                space.rangeMax
                            )
                        )
                }
                else -> {
                    val index = value as Number
                    // Here the curve sees the raw value, and only its output is mapped with
                    // rangeMin and rangeMax.
                    return MediaTypeParser.convertValue(
                        space.inputCurve
                            .apply(index.toDouble()),
                        space.rangeMin,
                        space.rangeMax
                    )
                }
            }
        }
    }
