package app.font

/** The thickness of a font, with its [weight] on the 1..1000 scale. */
enum class FontWeight(val weight: Int) {
    NORMAL(400)
}
