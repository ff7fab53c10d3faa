package account

import com.ixdenix.ags.model.UserInfo

/** The logged-in user, for screens that only ask whether someone is logged in. */
object User {
    @JvmStatic
    fun getUser(): UserInfo? = state.userInfo
}
