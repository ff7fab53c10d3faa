package com.ixdenix.ags.model

/**
 * The RTK correction account of a device (rtk/device/{id}, rtk/account). type 1 is a Qianxun
 * account (qxak/qxas or qxdsk/qxdss keys), type 3 an NTRIP caster ("host:port", mount, user,
 * pass). status: 0 idle, 2 receiving corrections, 3 no data; error is set when the query failed.
 */
class RtcmInfo(
    val type: Int,
    /** End of validity, ms. */
    val expired: Long,
    val qxak: String,
    val qxas: String,
    val qxdsk: String,
    val qxdss: String,
    val qxid: String,
    var devtype: String,
    val host: String,
    val mount: String,
    val user: String,
    val pass: String,
    /** Start of validity, ms. */
    val run: Long,
    val active: Boolean,
    var status: Int,
    var error: String? = null
) {
    /** Which source feeds the corrections ("qx", "ntrip", "usb"). */
    var source: String? = null
}
