/*
 * Verify-code purpose constants; ACCOUNT_REGISTER equals CHECK_REGISTER and RESET_PASSWORD equals
 * CHANGE_PASSWORD, so each pair compares equal.
 */
package com.ixdenix.ags.repo.net.model

class VerifyCodeInfo {
    companion object {
        const val MOBILE_LOGIN = 1//手机验证码登陆
        const val ACCOUNT_REGISTER = 2//注册账号
        const val CHECK_REGISTER = 2//校验注册账号
        const val RESET_PASSWORD = 3//重置密码
        const val CHANGE_PASSWORD = 3//改密码
        const val BIND_PHONE_EMAIL = 8//绑定邮箱和电话
    }
}
