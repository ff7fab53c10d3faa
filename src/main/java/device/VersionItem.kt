package device

/**
 * One row of the firmware list of FCFragment2: the part's name, serial number, software and
 * hardware version, whether an upgrade is offered and whether the row may be checked; the download
 * address is filled in when the drone reports the part.
 */
class VersionItem(
    var name: String,
    var sn: String,
    var swVersion: String,
    var hwVersion: String,
    var isNeedUpgrade: Boolean,
    var isNeedSetChecken: Boolean,
) {
    var downloadUrl: String? = null

    /** The version the drone reports for the part, shown as the row's hardware version. */
    fun setVersion(version: String) {
        hwVersion = version
    }
}
