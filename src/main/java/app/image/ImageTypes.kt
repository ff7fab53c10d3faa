package app.image

/** Image formats whose files can carry an EXIF orientation. */
object ImageTypes {
    @JvmField
    val supportedMimeTypes = setOf("image/jpeg", "image/webp", "image/heic", "image/heif")
}
