package session

import com.ixdenix.ags.model.UserInfo

/** The logged-in user (the one state.userInfo holds); null when nobody is logged in. */
object UserSession {
    var user: UserInfo?
        get() = state.userInfo
        set(value) {
            state.userInfo = value
        }

    val userInfo: UserInfo?
        get() = state.userInfo

    var currentUser: UserInfo?
        get() = state.userInfo
        set(value) {
            state.userInfo = value
        }
}
