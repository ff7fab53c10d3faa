/*
 * Payload pairing a phone number with a password for login.
 */
package com.ixdenix.ags.repo.net.model

class LoginInfo(val phoneNum: String, val password: String)
