package app.common

import com.ixdenix.ags.model.AllFirm

/**
 * What the app knows about the published software: the firmware versions of the upgrade server
 * (fetched at start by VersionChecker.fetchAppVersion) and the latest app version code, read by
 * the firmware/upgrade checks of PumpUtils and the device screens.
 */
object AgsUser {

    /** The firmware list of the upgrade server; null until it has been fetched. */
    @JvmStatic
    var allFirm: AllFirm? = null

    /** The version code of the newest published app; 0 until it has been fetched. */
    @JvmStatic
    var appVersion: Int = 0

    /**
     * Whether the firmware rows compare the drone's versions with [allFirm]. When off, every
     * component is offered for upgrade whatever its version.
     */
    @JvmStatic
    var isUpgradeCheckEnabled: Boolean = true
}
