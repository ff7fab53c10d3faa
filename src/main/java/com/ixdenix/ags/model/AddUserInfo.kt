package com.ixdenix.ags.model

/**
 * When omitted, userType defaults to 3 and dataAuth to 1. isEnable is an Int.
 */
data class AddUserInfo(
    val userPhone : String,//	登录手机号
    val userName : String,//	用户真实姓名
    val isEnable : Int,//	是否启用
    val userType : Int = 3,//	用户类型
    val dataAuth : Int = 1,//	数据权限
)
