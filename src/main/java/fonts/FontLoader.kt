package fonts

/** Loads typefaces for font requests through the platform's fonts ([platformFonts]). */
class FontLoader(@JvmField val platformFonts: PlatformFonts) {
    /** The platform side: [typefaceFactory] is a compat.TypefaceFactory. */
    class PlatformFonts(@JvmField val typefaceFactory: Any)
}
