package app.style

import app.font.FontStyle
import app.font.FontSynthesis
import app.font.FontWeight

/** The font part of a text style; a null field is not set by the style. */
class TextStyle(
    @JvmField val fontFamily: Any? = null,
    @JvmField val fontWeight: FontWeight? = null,
    @JvmField val fontStyle: FontStyle? = null,
    @JvmField val fontSynthesis: FontSynthesis? = null,
)
