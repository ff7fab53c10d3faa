package color

import app.tracking.LiveCallback
import kotlin.math.pow

/** The colour spaces used by name; a bitmap without a colour space of its own is in [SRGB]. */
object ColorSpaces {

    /** sRGB (IEC 61966-2.1): D65 white, its primaries as an XYZ matrix (column-major), its transfer curves, id 0. */
    @JvmField
    val SRGB = ConnectionDefaults(
        "sRGB IEC61966-2.1",
        0,
        WhitePoint(0.3127f, 0.3290f),
        floatArrayOf(0.4124f, 0.2126f, 0.0193f, 0.3576f, 0.7152f, 0.1192f, 0.1805f, 0.0722f, 0.9505f),
        LiveCallback { x -> if (x >= 0.0031308) 1.055 * x.pow(1.0 / 2.4) - 0.055 else 12.92 * x },
        LiveCallback { x -> if (x >= 0.04045) ((x + 0.055) / 1.055).pow(2.4) else x / 12.92 },
        0f,
        1f
    )
}
