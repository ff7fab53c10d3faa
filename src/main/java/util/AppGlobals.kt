package util

import com.ixdenix.ags.model.UserInfo

/** App-wide values and helpers under the names older code uses. */
object AppGlobals {
    /** The logged-in user; the same value as state.userInfo. */
    @JvmStatic
    val currentUser: UserInfo?
        get() = state.userInfo

    @JvmStatic
    fun <T> listOf(element: T): List<T> = java.util.Collections.singletonList(element)
}
