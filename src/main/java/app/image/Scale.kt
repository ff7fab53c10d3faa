package app.image

/**
 * How an image is fitted to the requested [Size] when the aspect ratios differ: [FILL] covers the
 * whole target (one side may overflow), [FIT] fits entirely inside it.
 */
enum class Scale {
    FILL,
    FIT,
}
