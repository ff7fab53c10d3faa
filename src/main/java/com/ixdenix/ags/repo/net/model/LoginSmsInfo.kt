/*
 * Payload pairing a phone number with a verify code for SMS login.
 */
package com.ixdenix.ags.repo.net.model

class LoginSmsInfo(val phoneNum: String, val verifyCode: String)
