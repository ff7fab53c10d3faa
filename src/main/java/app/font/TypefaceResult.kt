package app.font

import android.graphics.Typeface

/** The outcome of a font request: the typeface, or a nonzero [resultCode] saying why it failed. */
class TypefaceResult(@JvmField val typeface: Typeface?, @JvmField val resultCode: Int) {
    constructor(typeface: Typeface) : this(typeface, 0)
    constructor(resultCode: Int) : this(null, resultCode)
}
