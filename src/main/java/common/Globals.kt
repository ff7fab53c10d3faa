@file:JvmName("CommonGlobals")

package common

import com.ixdenix.ags.model.Block
import com.ixdenix.ags.model.UserInfo

/** The logged-in user; the same value as state.userInfo. */
var currentUser: UserInfo?
    get() = state.userInfo
    set(value) {
        state.userInfo = value
    }

/** Whether Wi-Fi or cellular is up; the same value as state.networkConnected. */
var networkConnected: Boolean
    get() = state.networkConnected
    set(value) {
        state.networkConnected = value
    }

/** The body of a block upload: the API takes a list, one block here. */
fun packBlock(block: Block): List<Block> = listOf(block)
