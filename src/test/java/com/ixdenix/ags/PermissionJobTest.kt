/*
 * Drives MainActivity's first start under Robolectric, with the shadow application and package
 * manager preset to grant, refuse or ask for a rationale, then checks what the activity asked for.
 * Each test goes through launch(), then reads the shadow activity's last permission request and
 * the intents it started. The user's answer is fed by hand through onRequestPermissionsResult.
 * Shadow settings must be made before launch, since the request or dialog appears during setup.
 */
package com.ixdenix.ags

import android.Manifest
import android.app.AlertDialog
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import app.batch.ReadyCallback
import com.ixdenix.ags.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** Job 2: on its first start MainActivity asks for its permissions (code 54321) and the install-unknown-apps grant. */
@RunWith(AppTestRunner::class)
class PermissionJobTest {
    /**
     * A getter, so each use reads the application of the test now running.
     */
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun firstStartAsksForPermissionsAndInstallGrant() {
        // Refused before launch, so the start has to send the user to the install-unknown-apps
        // settings screen.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(false)
        val activity = launch()
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(54321, request.requestCode)
        assertEquals(PERMISSIONS.toSet(), request.requestedPermissions.toSet())
        val install = startedIntents(activity).single { it.action == Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES }
        assertEquals(Uri.parse("package:${app.packageName}"), install.data)
        // The user grants them all: the start goes on with the app's upgrade check.
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        // An all-zero IntArray means every result is PERMISSION_GRANTED (0), matching the grant
        // made just before.
        activity.onRequestPermissionsResult(54321, request.requestedPermissions, IntArray(request.requestedPermissions.size))
        assertTrue(activity.droneViewModel.runningTask is ReadyCallback)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun aRefusedPermissionClosesTheApp() {
        val activity = launch()
        val asked = shadowOf(activity).lastRequestedPermission.requestedPermissions
        // Only ACCESS_FINE_LOCATION comes back as -1 (PERMISSION_DENIED) and every other entry as
        // 0, so one refusal must be enough to finish the activity.
        activity.onRequestPermissionsResult(54321, asked, IntArray(asked.size) { if (asked[it] == Manifest.permission.ACCESS_FINE_LOCATION) -1 else 0 })
        assertTrue(activity.isFinishing)
    }

    @Test
    fun afterARefusalTheRationaleComesBeforeTheRequest() {
        // With a rationale due for fine location, the start shows a dialog instead of requesting,
        // so no request is recorded until its positive button is clicked.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true)
        val activity = launch()
        assertNull(shadowOf(activity).lastRequestedPermission)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(activity.getString(R.string.main_activity_rationale), shadowOf(dialog).message.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Runs what the click posted to the main looper, so the request exists before the
        // assertion.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(54321, shadowOf(activity).lastRequestedPermission.requestCode)
    }

    @Test
    fun withEverythingGrantedNothingIsAsked() {
        shadowOf(app).grantPermissions(*PERMISSIONS)
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        val activity = launch()
        assertNull(shadowOf(activity).lastRequestedPermission)
        assertTrue(startedIntents(activity).none { it.action == Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES })
        // Here the start reaches the upgrade check without any answer from the user.
        assertTrue(activity.droneViewModel.runningTask is ReadyCallback)
    }

    /**
     * Each call to nextStartedActivity takes the next intent off the queue and returns null once
     * it is empty, which ends the sequence; a second call then yields an empty list.
     */
    private fun startedIntents(activity: MainActivity): List<Intent> =
        generateSequence { shadowOf(activity).nextStartedActivity }.toList()

    private fun launch(): MainActivity {
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // single() fails unless exactly one activity answers the launcher intent.
        val info = app.packageManager.queryIntentActivities(launcher, 0).single().activityInfo
        val activity = Robolectric.buildActivity(MainActivity::class.java, launcher.setClassName(app, info.name)).setup().get()
        // Runs work posted during setup, such as the permission request or the rationale dialog.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    companion object {
        /**
         * The twelve permissions the request must hold, compared as sets, so order does not
         * matter.
         */
        val PERMISSIONS = arrayOf(
            Manifest.permission.INTERNET, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.MODIFY_AUDIO_SETTINGS,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.BLUETOOTH_CONNECT,
        )
    }
}
