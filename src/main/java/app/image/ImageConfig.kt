package app.image

/** How an image must be turned to be shown upright, as read from its EXIF orientation. */
class ImageConfig(
    @JvmField val isFlipped: Boolean,
    @JvmField val rotationDegrees: Int
) {
    companion object {
        /** Neither mirrored nor rotated. */
        @JvmField
        val NONE = ImageConfig(false, 0)
    }
}
