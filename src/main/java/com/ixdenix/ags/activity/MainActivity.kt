/*
 * The main screen of the app. On creation it loads an optional logo from external storage, turns
 * on a remote-controller key, opens the current connection and registers three MainObserver
 * instances for connection events. It then checks a list of runtime permissions: if all are
 * granted it passes true to a result callback, otherwise it shows a rationale or requests them
 * with code 54321. It also stores a reset-parameter JSON file in shared preferences and starts a
 * background task on the current connection. Entry clicks go through runAfterCheck, which sends a
 * user without a session to the login destination in MineActivity.
 */
package com.ixdenix.ags.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.util.Log
import android.view.View
import androidx.core.content.FileProvider
import annotations.RunAfterPermissions
import app.drone.BaseActivity
import app.dispatch.DispatchLambda as PermissionCallback
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.ixdenix.ags.model.ResetParamData
import com.ixdenix.ags.ui.mine.MineActivity
import com.mavic3.eft.R
import com.galbedex.rcsdk.KeyManager
import com.galbedex.rcsdk.key.RemoteControllerKey
import compat.PermissionCompat
import connection.ConnectionManager
import databinding.ActivityMainBinding
import fileio.FileUtils
import handlers.BackgroundTask
import app.ags.task.LoggingCallbackWith as KeyGetCallback
import app.ags.task.LoggingCompletionCallback as KeySetCallback
import app.ags.task.NavigationAction as MainAction
import app.ags.task.MainActivityCallback as MainObserver
import app.ags.task.ObserverAdapter
import app.ags.task.FragmentAction as PermissionResultHandler
import app.core.VersionInfo as DeviceState
import permissions.PermissionRequestHelper
import requesters.ActivityPermissionRequester
import session.UserSession
import utils.StatusUtils
import java.io.File
import java.lang.reflect.InvocationTargetException

class MainActivity : BaseActivity(), View.OnClickListener {
    lateinit var binding: ActivityMainBinding
    @JvmField
    var logoUri: Uri? = null
    @JvmField
    var label = ""


    companion object {
        /**
         * Written to the current connection's counter at the end of onCreate, before the
         * background task starts.
         */
        const val DEFAULT_FLAG = 0

        @JvmStatic
        fun updateWarningVisibility(activity: MainActivity, state: DeviceState?, s: String?) {

            if (state != null) {

                val warning = activity.binding.warningIcon

                if (StatusUtils.isFaulted(state)
                    || StatusUtils.isMismatched(state, s)
                    || StatusUtils.isBlocked(activity)
                    || StatusUtils.isAbnormal(state)
                ) {
                    warning.visibility = View.VISIBLE
                } else {

                    warning.visibility = View.INVISIBLE
                }
            }
        }
    }


    override fun onClick(v: View) {

        when (v) {
            // Both branches open MineActivity with the same navigation graph. Only the action
            // differs: login when there is no user, the info screen otherwise.
            binding.mineEntry -> {

                if (UserSession.user == null) {
                    val intent = Intent(this@MainActivity, MineActivity::class.java)
                    // The array alternates extra names and values: "nav" with the graph and
                    // "action" with the destination action.
                    putExtras(
                        intent,
                        arrayOf("nav",
                        R.navigation.nav_mine,
                        "action",
                        R.id.action_to_loginFragment)
                    )
                    startActivity(intent)
                } else {
                    val intent = Intent(this@MainActivity, MineActivity::class.java)
                    putExtras(
                        intent,
                        arrayOf("nav",
                        R.navigation.nav_mine,
                        "action",
                        R.id.action_to_infoFragment)
                    )
                    startActivity(intent)
                }
            }

            // Each entry builds a MainAction with its own index, 0 to 2, and runs it only when a
            // user is signed in.
            binding.firstEntry -> runAfterCheck(MainAction(this, 0))
            binding.secondEntry -> runAfterCheck(MainAction(this, 1))
            binding.thirdEntry -> {
                // The third entry disables itself and the second entry before it runs, so they
                // ignore further taps until onResume enables them again. This also holds when the
                // user is sent to login instead.
                binding.thirdEntry.isEnabled = false
                binding.secondEntry.isEnabled = false
                runAfterCheck(MainAction(this, 2))
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // The logo file is resolved before super.onCreate, so logoUri is ready when the layout is
        // bound below.
        val rootDir = File(Environment.getExternalStorageDirectory(), "ags2eft2priv")
        if (!rootDir.exists()) {
            rootDir.mkdirs()
        }
        val logoFile = File(rootDir, "logo.webp")
        if (logoFile.exists()) {
            // FileProvider throws IllegalArgumentException if this authority is not declared, or
            // if the file lies outside the paths the provider is configured for.
            logoUri = FileProvider.getUriForFile(this, "com.ixdenix.ags2eft2.fileprovider", logoFile)
        }
        super.onCreate(savedInstanceState)
        val inflate = ActivityMainBinding.inflate(layoutInflater)
        binding = inflate
        setContentView(inflate.root)

        if (logoUri == null) {
            binding.logoImage.setImageResource(com.mavic3.eft.R.drawable.djihead)
        } else {
            binding.logoImage.setImageURI(logoUri)
        }
        // Sets the fan-enable key to true, then reads it back. Both callbacks only report the
        // outcome, and nothing here uses the result.
        KeyManager.set(
            RemoteControllerKey.KeyFanEnable, true
            , KeySetCallback(0)
        )
        KeyManager.get(RemoteControllerKey.KeyFanEnable, KeyGetCallback())
        // Opens the connection only if one exists; a null connection is skipped.
        ConnectionManager.currentConnection()?.open()

        val connectObserver = MainObserver(this, 0)
        ConnectionManager.connectEvents.observe(this, ObserverAdapter(0, connectObserver))

        // True only on a fresh start, not when the activity is restored from saved state. It is
        // passed to the permission result handler.
        val isFirstCreate = savedInstanceState == null
        val permissionsToRequest = mutableListOf(
            Manifest.permission.INTERNET,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN,
            Manifest.permission.MODIFY_AUDIO_SETTINGS,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_NETWORK_STATE, // 允许应用程序获取关于网络状态信息
            Manifest.permission.ACCESS_WIFI_STATE, // 允许应用程序访问WIFI网卡的网络状态信息
            Manifest.permission.CHANGE_WIFI_STATE // 允许程序改变Wi-Fi连接状态
        )
        // BLUETOOTH_CONNECT is a runtime permission only from Android 12 on, so it is added only
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissionsToRequest.add(Manifest.permission.BLUETOOTH_CONNECT)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android 8 on, installing packages needs a per-app unknown-sources grant, so the
            // settings page for this package is opened. The flow does not wait for it, and the
            // permission check below continues at once.
            if (!this.packageManager.canRequestPackageInstalls()) {
                val packageURI =
                    Uri.parse("package:" + packageName)
                val intent =
                    Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI)
                startActivity(intent)
            }
        }
        val permissions = permissionsToRequest.toTypedArray()
        val onResult = PermissionCallback(PermissionResultHandler(isFirstCreate, this, 0), 11, this)
        // A result of 0 is PackageManager.PERMISSION_GRANTED. When every permission is granted,
        // the callback runs at once with true.
        if (permissions.all { PermissionCompat.checkPermission(this, it) == 0 }) {
            onResult.invoke(true)
        } else {
            // Kept so the later permission result can be delivered to the same callback.
            permissionCallback = onResult
            val rationale: String? = getString(2132018455)
            val helper: PermissionRequestHelper = ActivityPermissionRequester(this, 1)
            val message = rationale ?: helper.getContext()!!.getString(2132018557)
            val positiveText = helper.getContext()!!.getString(android.R.string.ok)
            val negativeText = helper.getContext()!!.getString(android.R.string.cancel)
            // The helper gets its own copy of the array.
            val requested = permissions.clone()
            val context = helper.getContext()
                ?: throw IllegalArgumentException("Can't check permissions for null context")
            // If the helper's context already holds every permission, no request is made; the
            // annotated methods run directly.
            if (requested.all { PermissionCompat.checkPermission(context, it) == 0 }) {
                // Everything is already granted: run the methods annotated for request code 54321
                val grantResults = IntArray(requested.size)
                val target: Any = helper.host as Activity
                val granted = ArrayList<String>()
                val denied = ArrayList<String>()
                for (i in requested.indices) {
                    if (grantResults[i] == 0) {
                        granted.add(requested[i])
                    } else {
                        denied.add(requested[i])
                    }
                }
                if (granted.isNotEmpty() && denied.isEmpty()) {
                    // A class name ending in "_" that implements HasViews is an AndroidAnnotations
                    // subclass, so the search starts at its superclass, where the annotated
                    // methods are declared.
                    val generatedByAnnotations = if (target.javaClass.simpleName.endsWith("_")) {
                        try {
                            Class.forName("org.androidannotations.api.view.HasViews").isInstance(target)
                        } catch (e: ClassNotFoundException) {
                            false
                        }
                    } else {
                        false
                    }
                    var type: Class<*>? = if (generatedByAnnotations) target.javaClass.superclass else target.javaClass
                    // Walks the whole class chain upward and reads declaredMethods at each level,
                    // so private annotated methods in superclasses are found too.
                    while (type != null) {
                        for (method in type.declaredMethods) {
                            val annotation = method.getAnnotation(RunAfterPermissions::class.java)
                            if (annotation != null && annotation.value == 54321) {
                                // Only parameterless methods may be invoked. Any other method
                                // throws, which ends the loop and aborts onCreate.
                                if (method.parameterTypes.isNotEmpty()) {
                                    throw RuntimeException(
                                        "Cannot execute method " + method.name
                                                + " because it is non-void method and/or has input parameters."
                                    )
                                }
                                try {
                                    // Making the method accessible lets private annotated methods
                                    // be called by reflection.
                                    if (!method.isAccessible) {
                                        method.isAccessible = true
                                    }
                                    method.invoke(target)
                                } catch (e: IllegalAccessException) {
                                    Log.e("EasyPermissions", "runDefaultMethod:IllegalAccessException", e)
                                } catch (e: InvocationTargetException) {
                                    Log.e("EasyPermissions", "runDefaultMethod:InvocationTargetException", e)
                                }
                            }
                        }
                        type = type.superclass
                    }
                }
            } else if (requested.any { helper.shouldShowRationale(it) }) {
                helper.showRationale(message, positiveText, negativeText, -1, requested)
            } else {
                // This is the same request code that the annotation filter above matches.
                helper.requestPermissions(54321, requested)
            }
        }

        binding.mineEntry.setOnClickListener(this)


        binding.firstEntry.setOnClickListener(this)
        binding.secondEntry.setOnClickListener(this)
        binding.thirdEntry.setOnClickListener(this)


        val stateObserver = MainObserver(this, 1)
        // The state observer (index 1) and the status observer (index 2) are registered the same
        // way as the connect observer, with this activity as owner.
        ConnectionManager.stateEvents.observe(this, ObserverAdapter(0, stateObserver))


        val statusObserver = MainObserver(this, 2)
        ConnectionManager.statusEvents.observe(this, ObserverAdapter(0, statusObserver))



        val externalStorageDirectory = Environment.getExternalStorageDirectory().absolutePath
        // Resolves to <external storage>/ParamReset/test.txt.
        val fullPath =
            externalStorageDirectory + File.separator + "ParamReset" + File.separator + "test.txt"
        Log.v("devlog", "filePath:::$fullPath")
        val file = File(fullPath)
        if (file.exists()) {
            val text = FileUtils.readText(file)
            Log.v("devlog", "filePath text:::$text")
            // Gson returns null for an empty file, and text that is not valid JSON is treated the
            // same; in both cases an empty string is stored instead of JSON.
            val resetData = try {
                Gson().fromJson(text, ResetParamData::class.java)
            } catch (e: JsonParseException) {
                Log.e("devlog", "filePath text is not valid JSON", e)
                null
            }
            // The parsed object is serialized again, so the stored value is Gson's compact form
            // and drops fields that ResetParamData lacks. When the file is missing, the stored
            // preference is left unchanged.
            getSharedPreferences(
                "configEFT",
                MODE_PRIVATE
            ).edit().putString("resetParam", if (resetData==null) "" else Gson().toJson(resetData)).apply()
        } else {
            Log.v("devlog", "filePath not exist")
        }


        ConnectionManager.currentConnection()?.let {



            // The counter is reset before the task receives the connection.
            it.counter = DEFAULT_FLAG

            // The task gets the connection and is started through StatusUtils.runAsync. It is
            // skipped when there is no current connection.
            val task = BackgroundTask(29, null, it)
            StatusUtils.runAsync(task)

        }
    }

    override fun onResume() {
        super.onResume()
        controller.impl.hide(1)
        // Re-enables the two entries that a click on the third entry disabled.
        binding.thirdEntry.isEnabled = true
        binding.secondEntry.isEnabled = true

    }

    /**
     * Runs the action only when a user is signed in. Otherwise it opens MineActivity at the login
     * action, and the action is not kept for later.
     */
    fun runAfterCheck(l: () -> Unit) {
        if (UserSession.user == null) {
            val intent = Intent(this@MainActivity, MineActivity::class.java)
            putExtras(
                intent,
                arrayOf("nav",
                R.navigation.nav_mine,
                "action",
                R.id.action_to_loginFragment)
            )
            startActivity(intent)
        } else {
            l()
        }
    }



}
