package permissions

import android.content.Context

/**
 * Asks for runtime permissions on behalf of a host (EasyPermissions style): checks whether a
 * rationale should be shown, shows the rationale dialog, or makes the system request.
 */
abstract class PermissionRequestHelper(val host: Any) {

    /** The request code the rationale dialog passes on when the user accepts. */
    var requestCode: Int = 54321

    abstract fun getContext(): Context?

    abstract fun shouldShowRationale(permission: String): Boolean

    /** Shows the rationale; accepting it requests perms (theme <= 0 is the default theme). */
    abstract fun showRationale(
        message: String,
        positiveText: String,
        negativeText: String,
        theme: Int,
        perms: Array<String>
    )

    abstract fun requestPermissions(requestCode: Int, perms: Array<String>)
}
