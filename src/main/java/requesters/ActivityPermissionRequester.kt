package requesters

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import androidx.core.app.ActivityCompat
import permissions.PermissionRequestHelper

/**
 * PermissionRequestHelper for an activity (EasyPermissions style). The rationale is a
 * non-cancelable dialog: accepting it makes the system request, refusing it leaves the
 * permissions denied. kind is the host kind the caller picked (1: an AppCompat activity, 0: any
 * activity); both ask through the activity itself.
 */
class ActivityPermissionRequester(activity: Activity, private val kind: Int) :
    PermissionRequestHelper(activity) {

    private val activity: Activity
        get() = host as Activity

    override fun getContext(): Context? = activity

    override fun shouldShowRationale(permission: String): Boolean =
        ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)

    override fun requestPermissions(requestCode: Int, perms: Array<String>) {
        ActivityCompat.requestPermissions(activity, perms, requestCode)
    }

    override fun showRationale(
        message: String,
        positiveText: String,
        negativeText: String,
        theme: Int,
        perms: Array<String>
    ) {
        val host = activity
        if (host.isFinishing) return
        val builder = if (theme > 0) AlertDialog.Builder(host, theme) else AlertDialog.Builder(host)
        builder.setCancelable(false)
            .setMessage(message)
            .setPositiveButton(positiveText) { _, _ -> requestPermissions(requestCode, perms) }
            .setNegativeButton(negativeText, null)
            .show()
    }
}
