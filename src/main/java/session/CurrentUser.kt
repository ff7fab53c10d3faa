@file:JvmName("SessionUser")

package session

import com.ixdenix.ags.model.UserInfo

/** The logged-in user; the same value as state.userInfo. */
var currentUser: UserInfo?
    get() = state.userInfo
    set(value) {
        state.userInfo = value
    }
