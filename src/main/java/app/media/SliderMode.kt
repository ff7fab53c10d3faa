package app.media

/**
 * How a CircularSlider shows itself: FULL draws the whole dial with its thumb, SMALL only the
 * thumb in a small square. The slider picks its drawing and size by the ordinal, so the order
 * stays FULL, SMALL.
 */
enum class SliderMode {
    FULL,
    SMALL,
}
