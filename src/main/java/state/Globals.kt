@file:JvmName("AppGlobalState")

package state

import com.ixdenix.ags.model.UserInfo

/** The distribution channel code, set at start by AgsApp ("vk"). */
var appChannel: String = ""

/** The channel's full name, set at start by AgsApp ("eft2-vk"). */
var appChannelName: String = ""

/** Whether Wi-Fi or cellular is up; kept by AgsApp.isNetworkConnected and the network receiver. */
@Volatile
var networkConnected: Boolean = false

/** The logged-in user restored at start or set by login; null when nobody is logged in. */
@Volatile
var userInfo: UserInfo? = null
