package app.ext

import app.common.LazyFactory

/** The string resource [resId], looked up through the context of this popup, page or view. */
fun Any.getString(resId: Int): String = LazyFactory.getString(this, resId)
