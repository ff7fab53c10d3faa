/*
 * Payload with phone number, new password and verify code for a reset.
 */
package com.ixdenix.ags.repo.net.model

class ResetPasswordCode(val phoneNum: String, val password: String, val verifyCode: String)
