package util

import app.common.LazyFactory

/** String resources looked up through whatever UI owner is at hand. */
object ResUtil {
    @JvmStatic
    fun getString(owner: Any?, resId: Int): String = LazyFactory.getString(owner, resId)
}
