package com.ixdenix.ags.model

/**
 * The logged-in user as the login, register and refresh-token calls return it, and as it is
 * saved (JSON) under "userInfo" in the userEFTConfig preferences.
 */
data class UserInfo(
    val userId: Long = 0L,
    val userName: String? = null,
    val userPhone: String? = null,
    val email: String? = null,
    val userHeadUrl: String? = null,
    /** 4 is a personal account; the other values are organisation accounts and their staff. */
    val accountType: Int = 0,
    /** Management rights: AUTH.ALL or AUTH.SBGL (device management), or a narrower code. */
    val userAuth: String? = null,
    val jToken: String = "",
    val refreshToken: String? = null
) {
    /** An organisation's top account (accountType 1), which syncs with the organisation's data. */
    fun isTop(): Boolean = accountType == 1

    /** Only users with full rights may change the advanced (auto calibration) parameters. */
    fun canTuneAdvParam(): Boolean = userAuth == AUTH.ALL
}
