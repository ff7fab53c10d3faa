package fonts

/** A typeface wanted: [family] (null or DefaultFamily for the platform default), weight and style. */
class FontRequest(
    @JvmField val family: Any?,
    @JvmField val weight: Weight,
    @JvmField val style: Int,
)
