package app.exif

import android.media.ExifInterface
import java.io.InputStream

/** Reads the EXIF data of an image stream. */
class ExifReader(input: InputStream) {
    private val exif = ExifInterface(input)

    /** The EXIF orientation tag (1 to 8), or 1 (normal) when the image has none. */
    fun orientation(): Int =
        exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
}
