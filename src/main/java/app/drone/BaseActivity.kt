/*
 * Base screen for the drone app: it sets up a full-screen, immersive window with a fixed display
 * density, creates the shared TaskViewModel, and offers helpers for nav-graph navigation, intent
 * and bundle arguments, one reusable busy popup and permission results. onCreate must run before
 * anything that touches controller or appConfig, since both are lateinit and are only assigned
 * there; dispatchTouchEvent, resetIdleTimer and onResume depend on them. The view model is built
 * lazily through viewModelLazy, whose three ControllerAction producers call back into this
 * activity for the store, factory and creation extras.
 */
package app.drone

import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.fragment.NavHostFragment
import ags.liveData.DispatchingObserver
import app.adapter.CommonHelpers
import app.block.DatabaseHandle
import app.breakpoint.PumpUtils
import app.config.AppConfig
import app.core3.TypedHolder
import app.device2.DeviceModel
import app.dispatch.DispatchLambda
import app.functions.PairAction
import app.functions.Thunk
import com.galbedex.rcsdk.log.Logger
import app.popup.ConfirmPopup
import app.collections.CalcTask
import app.task.GraphInflater
import app.task.TaskViewModel
import app.ui.WindowController
import results.Range
import callbacks.ActivityHolder
import java.io.Serializable
import java.util.LinkedHashMap

abstract class BaseActivity : ActivityHolder() {

    companion object {
        @JvmField
        val DEFAULT_STATE: Int = 0

        @JvmStatic
        fun putExtras(intent: Intent, pairs: Array<out Any?> = emptyArray()) {
            // Reads pairs as key, value, key, value: with pairs = ("id", 5L, "ok", true) the loop
            // visits indices 0 and 2, putting a Long extra and a Boolean extra.
            for (i in 0..pairs.size - 1 step 2) {
                val key = pairs[i] as String
                val value = pairs[i + 1]
                // String, Long, Int and Boolean are all Serializable, so they are matched first to
                // get their typed putExtra, and the Serializable case only takes the remaining
                // types.
                when (value) {
                    is String -> intent.putExtra(key, value)
                    is Long -> intent.putExtra(key, value)
                    is Int -> intent.putExtra(key, value)
                    is Boolean -> intent.putExtra(key, value)
                    is Serializable -> intent.putExtra(key, value)
                    else -> {
                        // A value of any other type ends the whole call: pairs already put stay on
                        // the intent and the later pairs are skipped.
                        Log.d("devtag", "not supported")
                        return
                    }
                }
            }
        }

        /** putExtras under the name the block detail screen calls it by. */
        @JvmStatic
        fun putExtraPairs(intent: Intent, pairs: Array<out Any?>) = putExtras(intent, pairs)

        /** putExtras with the key/value pairs written out, as the warning list calls it. */
        @JvmStatic
        fun putParams(intent: Intent, vararg pairs: Any?) = putExtras(intent, pairs)
    }

    var pendingAction: PairAction? = null
    lateinit var controller: WindowController
    lateinit var appConfig: AppConfig
    /**
     * Lazy holder of the activity's TaskViewModel; cases 4, 3 and 5 of ControllerAction supply the
     * store, factory and creation extras it is built from.
     */
    val viewModelLazy: DatabaseHandle = DatabaseHandle(TaskViewModel::class, ControllerAction(this,4), ControllerAction(this,3), ControllerAction(this,5))

    var permissionCallback: DispatchLambda? = null
    var loadingPopup: ConfirmPopup? = null
    val cachedViews = LinkedHashMap<Int, View>()

    /**
     * Each read goes through viewModelLazy.value and casts the result; onCreate makes the first
     * read when it starts observing state.
     */
    val droneViewModel: TaskViewModel
        get() = viewModelLazy.value as TaskViewModel

    // Inflates the given graph resource and sets it on the main nav host.
    fun setNavGraph(graphResId: Int) {
        // Uses the same fragment id as navigateWithArgs, so both act on the same nav host
        // fragment.
        val navController = getNavController(2131362414)
        navController.setGraph((navController.graphInflater.value as GraphInflater).inflate(graphResId), null)
    }

    /**
     * Keeps a single popup in loadingPopup: the first call builds and shows it, and later calls
     * reuse it and only update its text and cancel button.
     */
    fun showMessage(message: String, callback: Thunk?) {
        if (loadingPopup == null) {
            val data = TypedHolder(14, false)
            data.primary = message
            data.secondary = callback
            loadingPopup = ConfirmPopup(this, data)
            loadingPopup!!.show()
        } else {
            // The flag is set before the updates below, so in this branch the message text and
            // cancel button are always refreshed; the cancel button is hidden when callback is
            // null, which is how showLoading gets a popup without one.
            if (!loadingPopup!!.initialized) {
                loadingPopup!!.initialized = true
                loadingPopup!!.show()
            }
            loadingPopup!!.data.primary = message
            if (loadingPopup!!.initialized) {
                loadingPopup!!.message.text = message
            }
            loadingPopup!!.data.secondary = callback
            if (loadingPopup!!.initialized) {
                loadingPopup!!.cancel.visibility = if (callback == null) View.GONE else View.VISIBLE
            }
        }
    }

    /**
     * Every touch-down re-applies immersive mode before normal dispatch, and the normal dispatch
     * result is returned, so no touch is swallowed here.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        if (event != null && event.action == MotionEvent.ACTION_DOWN) {
            controller.applyImmersive()
        }
        return super.dispatchTouchEvent(event)
    }

     fun dismissPopup() {
        loadingPopup?.dismiss()
    }

    /** The busy popup without a message or cancel button, while a screen loads its data. */
    fun showLoading() = showMessage("", null)

    /** Closes the busy popup of showLoading (or showMessage). */
    fun hideLoading() = dismissPopup()

    /** hideLoading under the name the block screens call it by when their view is up. */
    fun dismissLoading() = dismissPopup()

    fun resetIdleTimer() {
        controller.applyImmersive()
    }

    /**
     * Repeats the density override from onCreate so it stays in place after a configuration
     * change: density 2.5 only on the H20 model, densityDpi 320 on every model.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val metrics = resources.displayMetrics
        val model = DeviceModel.getModel()
        if (model == "H20") {
            metrics.density = 2.5f
        }
        metrics.densityDpi = 320
    }

    override fun onCreate(bundle: Bundle?) {
        // The density override is applied first, before super.onCreate and before any window
        // setup.
        val metrics = resources.displayMetrics
        val model = DeviceModel.getModel()
        if (model == "H20") {
            metrics.density = 2.5f
        }
        metrics.densityDpi = 320
        PumpUtils.recordLog("entry " + javaClass.simpleName)
        window.addFlags(128)
        // Both bar colors are 0, the fully transparent ARGB value.
        window.statusBarColor = 0
        window.navigationBarColor = 0
        super.onCreate(bundle)
        Range.setStatusBarLight(window, false)
        // Must be assigned here, as controller is lateinit and dispatchTouchEvent and
        // resetIdleTimer use it.
        controller = WindowController(window, window.decorView)
        controller.applyImmersive()
        controller.systemUi.hideSystemBars()
        // Read by onResume, which runs after onCreate.
        appConfig = AppConfig(this)
        // First read of droneViewModel, which creates it through viewModelLazy.
        droneViewModel.state.observe(this, DispatchingObserver(5, this))
    }

    override fun onDestroy() {
        super.onDestroy()
        cachedViews.clear()
        Logger.info("leave " + javaClass.simpleName)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The callback gets true only when no requested permission came back denied; with one
        // permission granted and another denied it gets false.
        val denied = mutableListOf<String>()
        for (idx in grantResults.indices) {
            if (grantResults[idx] == PackageManager.PERMISSION_DENIED) {
                denied.add(permissions[idx])
            }
        }
        permissionCallback?.invoke(denied.isEmpty())
    }

    override fun onResume() {
        super.onResume()
        val currentLang = PumpUtils.currentLanguage
        val prefs = appConfig.preferences
        val savedLang = prefs.getString("preLanguage", "")
        // When the stored language differs from the current one, the language index is saved under
        // "area" and the current language is stored, so this update runs once per language change.
        if (!savedLang!!.equals(currentLang)) {
            CommonHelpers.putIntPref(appConfig.preferences, "area", PumpUtils.languageIndex)
            appConfig.preferences.edit().putString("preLanguage", currentLang).apply()
        }
    }

    /** The view-model store of this activity (ControllerAction 4, the store producer of viewModelLazy). */
    fun resetLoading(): ViewModelStore = viewModelStore

    /** The default view-model factory (ControllerAction 3, the factory producer of viewModelLazy). */
    fun currentState(): ViewModelProvider.Factory = defaultViewModelProviderFactory

    /** The default creation extras (ControllerAction 5, the extras producer of viewModelLazy). */
    fun clearPendingAction(): CreationExtras = defaultViewModelCreationExtras

    /**
     * Throws if the fragment with this id is missing or is not a NavHostFragment, because of the
     * cast.
     */
    fun getNavController(fragmentId: Int): CalcTask {
        val fragment = supportFragmentManager.findFragmentById(fragmentId)
        return CalcTask((fragment as NavHostFragment).navController)
    }

    fun navigateTo(navControllerId: Int, destination: Int) {
        getNavController(navControllerId).navigate(destination, null)
    }

    /**
     * Builds the bundle with the same pair rules as putExtras, e.g. ("id", 5L, "name", "a") gives
     * a Long and a String; an unsupported value returns before navigating, so no navigation
     * happens.
     */
    fun navigateWithArgs(destination: Int, vararg pairs: Any?) {
        val bundle = Bundle()
        for (i in 0..pairs.size - 1 step 2) {
            val key = pairs[i] as String
            val value = pairs[i + 1]
            when (value) {
                is String -> bundle.putString(key, value)
                is Long -> bundle.putLong(key, value)
                is Int -> bundle.putInt(key, value)
                is Boolean -> bundle.putBoolean(key, value)
                is Serializable -> bundle.putSerializable(key, value)
                else -> {
                    Log.d("devtag", "not supported")
                    return
                }
            }
        }
        getNavController(2131362414).navigate(destination, bundle)
    }

    /** hideLoading under the name the block list calls it by once a selection is cleared. */
    fun hideProgress() = dismissPopup()

    /**
     * Called by the block edit and measure screens when the name input of a new boundary is
     * confirmed: like the other text inputs, the end of typing re-applies immersive mode.
     */
    fun onEditFinished() = resetIdleTimer()
}
