package com.ixdenix.ags

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.blocks.AppState
import app.device2.DeviceModel
import com.ixdenix.ags.ui.Screens
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.google.gson.JsonParser
import org.robolectric.shadows.ShadowToast
import org.robolectric.annotation.experimental.LazyApplication
import stubs.cloudapi.CloudProxy
import java.io.File
import java.nio.file.Files
import java.nio.file.Paths
import java.time.Duration

/**
 * README's start command: starts the cloud stand-in, creates the app from its manifest, launches the
 * MAIN/LAUNCHER activity and shows each screen (the visible views: id, class, text; a PNG in
 * target/screens). -Dsteps="click:<id>; tap:<text>; type:<id>=<text>; code:<id>; back; wait:<seconds>" runs steps on it
 * (tap: taps what shows the text, in the newest open popup first, then a list row or Compose row on the
 * screen; code: types the verification code the stand-in sent last); open popups and toasts are printed;
 * an activity that a step starts becomes the screen, and one that finishes gives it back to the one
 * below. -Ddrone=<RC model> (e.g. H20) starts the app as on that remote controller, its links pointed at the drone stand-in (DroneSim) on this machine; the
 * application is created lazily, so the model is set before AgsApp.onCreate reads it.
 */
@RunWith(AppTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class StartApp {
    private var shot = 0

    @Test
    fun start() {
        CloudProxy.ensureRunning(Paths.get(System.getProperty("cloudapi.dir")))
        val drone = System.getProperty("drone", "")
        if (drone.isNotEmpty()) {
            TestDrone.start(drone)
        }
        val app = RuntimeEnvironment.getApplication()
        if (drone.isNotEmpty()) {
            // The video address setting (the settings screen stores it so): the stream on this machine.
            DeviceModel.rtspUrl = "rtsp://127.0.0.1:8554/main.264"
            app.getSharedPreferences("device", Context.MODE_PRIVATE).edit().putString("rtspurl", DeviceModel.rtspUrl).apply()
        }
        TestUser.online()
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.queryIntentActivities(launcher, 0).single().activityInfo
        var activity = launch(launcher.setClassName(app, info.name))
        val shown = arrayListOf(activity)
        show(activity)
        for (step in System.getProperty("steps", "").split(';').map { it.trim() }.filter { it.isNotEmpty() }) {
            println("> $step")
            val verb = step.substringBefore(':')
            val arg = step.substringAfter(':', "")
            when (verb) {
                "click" -> find(activity, arg).performClick()
                "type" -> (find(activity, arg.substringBefore('=')) as TextView).text = arg.substringAfter('=')
                "code" -> (find(activity, arg) as TextView).text = lastCode()
                "tap" -> tap(activity, arg)
                "back" -> @Suppress("DEPRECATION") activity.onBackPressed()
                "wait" -> repeat((arg.toDouble() * 10).toInt()) { Thread.sleep(100); idle() }
                else -> throw IllegalArgumentException("unknown step $step")
            }
            idle()
            ShadowToast.getTextOfLatestToast()?.let { println("   (toast: $it)") }
            ShadowToast.reset()
            shadowOf(activity).nextStartedActivity?.let { started ->
                if (started.component != null || app.packageManager.resolveActivity(started, 0) != null) activity = launch(started).also { shown.add(it) }
                else println("   (started outside the app: $started)")
            }
            // An activity that finished (back, or its own finish()) leaves the screen to the one below it.
            while (activity.isFinishing && shown.size > 1) { shown.removeAt(shown.size - 1); activity = shown.last() }
            show(activity)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun launch(intent: Intent): Activity {
        val name = intent.component?.className ?: activityOf(intent)
        val type = Class.forName(name) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun activityOf(intent: Intent) =
        RuntimeEnvironment.getApplication().packageManager.resolveActivity(intent, 0)!!.activityInfo.name

    /** The verification code the cloud stand-in sent last, as the user reads it from the SMS or e-mail. */
    private fun lastCode() = JsonParser.parseString(Files.readString(TestUser.dataDir().resolve("state.json")))
        .asJsonObject.getAsJsonArray("codes").last().asJsonObject["code"].asString

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    private fun find(activity: Activity, name: String): View {
        val id = activity.resources.getIdentifier(name, "id", activity.packageName)
        // a view of the screen, or else of the newest open popup that has it
        return activity.window.decorView.findViewById(id) ?: Screens.popups().lastOrNull { it.findViewById<View>(id) != null }?.findViewById(id)
            ?: throw IllegalArgumentException("no view $name on ${activity.javaClass.simpleName}")
    }

    private fun tap(activity: Activity, text: String) {
        if (Screens.popups().none { Screens.findText(it, text) != null }) scrollTo(Screens.screen(activity), text)
        val root = Screens.popups().lastOrNull { Screens.findText(it, text) != null } ?: Screens.screen(activity)
        if (Screens.findText(root, text) != null) Screens.clickText(root, text) else Screens.clickComposeText(root, text)
    }

    /** A list row below the screen's edge: each list scrolls through its rows until the text shows, as a person scrolls. */
    private fun scrollTo(root: View, text: String) {
        for (list in lists(root)) for (i in 0 until (list.adapter?.itemCount ?: 0)) {
            if (Screens.findText(root, text) != null) return
            list.scrollToPosition(i)
            idle()
        }
    }

    private fun lists(v: View): List<RecyclerView> = if (v is RecyclerView) listOf(v) else
        (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { lists(g.getChildAt(it)) } }.orEmpty()

    private fun show(activity: Activity) {
        val root = activity.window.decorView
        println("== ${activity.javaClass.name}")
        print(root, 0)
        Screens.composeTexts(root).takeIf { it.isNotEmpty() }?.let { println("  compose: $it") }
        for (popup in Screens.popups()) { println("  == popup"); print(popup, 2) }
        // What the drone link brought in (MainActivity keeps the type as its label and checks the versions).
        if (System.getProperty("drone", "").isNotEmpty()) println("   drone: type ${AppState.droneInfo.value?.text}, " +
            "firmware ${AppState.versionState.value?.firmware}, serial ${AppState.versionState.value?.serial}")
        if (root.width > 0 && root.height > 0) {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(android.graphics.Canvas(bitmap))
            val file = File("target/screens/${++shot}-${activity.javaClass.simpleName}.png")
            file.parentFile.mkdirs()
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("   (picture: $file)")
        }
    }

    private fun print(view: View, depth: Int) {
        if (view.visibility != View.VISIBLE) return
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        if (id != null || text.isNotEmpty()) println("  ".repeat(depth) + "${id ?: "-"} ${view.javaClass.simpleName}$text")
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), depth + 1)
    }
}
