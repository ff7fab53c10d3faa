/*
 * Binding payload; type takes TYPE_PHONE or TYPE_EMAIL to say what phoneEmail holds.
 */
package com.ixdenix.ags.repo.net.model

class BindInfo(val phoneEmail: String, val type: Int, val verifyCode: String) {
    companion object {
        const val TYPE_PHONE = 1
        const val TYPE_EMAIL = 2
    }
}
