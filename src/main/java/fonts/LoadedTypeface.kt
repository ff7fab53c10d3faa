package fonts

import android.graphics.Typeface

/** A typeface ready to use; [cacheable] says whether it may be kept for later requests. */
class LoadedTypeface(@JvmField val typeface: Typeface, @JvmField val cacheable: Boolean)
