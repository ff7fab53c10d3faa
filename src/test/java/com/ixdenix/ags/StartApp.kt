package com.ixdenix.ags

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.location.Location
import android.location.LocationManager
import android.text.Spanned
import android.text.style.ClickableSpan
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.speech.tts.TextToSpeech
import android.view.Gravity
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.Checkable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.blocks.AppState
import app.device2.DeviceModel
import com.ixdenix.ags.ui.Screens
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import com.github.mikephil.charting.charts.LineChart
import com.google.gson.JsonParser
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.MapView
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.ShadowToast
import org.robolectric.annotation.experimental.LazyApplication
import stubs.cloudapi.CloudProxy
import stubs.cloudapi.NtripCaster
import java.io.File
import java.nio.file.Files
import java.nio.file.Paths
import java.time.Duration
import java.util.concurrent.atomic.AtomicInteger
import v4.RtspHolder

/**
 * README's start command: starts the cloud stand-in, creates the app from its manifest, launches the
 * MAIN/LAUNCHER activity and shows each screen (the visible views: id, class, text, selected/checked/
 * disabled state; Compose texts, open popups, toasts, a map's centre, a WebView's page; a PNG in
 * target/screens, with the open popups). -Dsteps="click:<id>; tap:<text>; type:<id>=<text>; back; wait:<seconds>" runs steps on it:
 * - click, type, code and done find the view by id in the newest open popup that has it first, then on the
 *   screen; click, tap, type and code scroll the page to the control first, and a control still off the screen
 *   (or a disabled one, for click and tap) takes nothing; code: types the verification code the stand-in sent last;
 *   done:<id> presses the keyboard's done key in a field;
 * - tap: taps what shows the text, in the newest open popup first, then a list row, a link in a text or a
 *   Compose row on the screen; tap:<text>#<n> the n-th view on the screen showing it (rows that read alike);
 * - allow grants the screen's last permission request as the user's "Allow" does; gps:<lat>,<lng> gives the
 *   phone a GPS fix there; pan:<lat>,<lng> drags the map until that point is at its centre; drag:<id>=<dx>,<dy>
 *   drags a finger that far (pixels) from the view's centre (a pull down on a list refreshes it, a pull up
 *   scrolls it); hold:<id>=<seconds> keeps a finger on the view that long.
 * An activity that a step starts becomes the screen (the one below pauses and stops, as on a phone), and one
 * that finishes gives it back to the one below, which resumes. -Ddrone=<RC model> (e.g. H20) starts the app as
 * on that remote controller, its links pointed at the drone stand-in (DroneSim) on this machine, and an NTRIP
 * caster stand-in on 127.0.0.1:2101; the application is created lazily, so the model is set before
 * AgsApp.onCreate reads it. With it the RC camera's stream stand-in (RtspServer) plays at the video address
 * setting, into a renderer stand-in that counts slices; a shown video player prints its address, size, state
 * and slices. link:off / link:on: the drone stand-in stops / starts sending; pilot:takeoff, pilot:land and
 * pilot:<lat>,<lng> are what the pilot does with it on the RC (arm, disarm, fly it there by hand). -Dpublish="app=2; radar=240401"
 * publishes an app version and firmware images on the upgrade server's stand-in before the app starts (Publisher).
 * As the window system would, a SurfaceView that shows gets its surface (surfaceCreated) and one that no longer
 * shows loses it; the platform's speech engine reports itself ready (onInit SUCCESS) once the app made it, and
 * each text it is given prints as (spoken: <text>).
 */
@RunWith(AppTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class StartApp {
    private var shot = 0
    private val shown = arrayListOf<ActivityController<out Activity>>()
    private val surfaces = mutableSetOf<SurfaceView>()
    private var slices: AtomicInteger? = null
    private var engine: TextToSpeech? = null
    private var heard: File? = null

    @Test
    fun start() {
        CloudProxy.ensureRunning(Paths.get(System.getProperty("cloudapi.dir")))
        val drone = System.getProperty("drone", "")
        if (drone.isNotEmpty()) {
            val sim = TestDrone.start(drone)
            // an H20 RC's air-link module (its pairing) on the stand-in's terminal, through the RC-link setting
            if (drone == "H20") System.setProperty("rcsdk.link.airlinkDev", sim.startAirlinkPort())
            // the C10 gimbal camera AgsApp links over TCP on an H16 or H12Pro RC, through the RC-link setting
            if (drone == "H16" || drone == "H12Pro") stubs.camerac10.C10Camera.ensureRunning().also { println("[c10] camera on 127.0.0.1:${it.port()}") }
            // an NTRIP caster for the RTK setting, as a network RTK service gives its user one
            runCatching { NtripCaster.start(2101, "RTCM32", "rover1", "secret") }
                .onSuccess { println("[ntrip] caster on 127.0.0.1:${it.port()}, mount RTCM32, user rover1, password secret") }
            slices = TestDrone.video()
        }
        val app = RuntimeEnvironment.getApplication()
        if (drone.isNotEmpty()) {
            // The video address setting (the settings screen stores it so): the stream on this machine.
            DeviceModel.rtspUrl = "rtsp://127.0.0.1:8554/main.264"
            app.getSharedPreferences("device", Context.MODE_PRIVATE).edit().putString("rtspurl", DeviceModel.rtspUrl).apply()
        }
        // -Dpublish="app=2; radar=240401": what a publisher put on the upgrade server before the app starts
        System.getProperty("publish")?.let { Publisher.publishAll(it) }
        // as on a phone, the public folders (Download) lie in the external storage
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())
        TestUser.online()
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.queryIntentActivities(launcher, 0).single().activityInfo
        shown.add(launch(launcher.setClassName(app, info.name)))
        var activity = follow(shown)
        show(activity)
        for (step in System.getProperty("steps", "").split(';').map { it.trim() }.filter { it.isNotEmpty() }) {
            println("> $step")
            val verb = step.substringBefore(':')
            val arg = step.substringAfter(':', "")
            when (verb) {
                "click" -> find(activity, arg).let { if (reach(it, arg)) it.performClick() }
                "type" -> (find(activity, arg.substringBefore('=')) as TextView).let { if (reach(it, arg.substringBefore('='), false)) it.text = arg.substringAfter('=') }
                "code" -> (find(activity, arg) as TextView).let { if (reach(it, arg, false)) it.text = lastCode() }
                "done" -> (find(activity, arg) as TextView).onEditorAction(EditorInfo.IME_ACTION_DONE)
                "tap" -> tap(activity, arg)
                "allow" -> allow(activity)
                "gps" -> gps(point(arg))
                "pan" -> map(activity).getMapboxMap().setCamera(CameraOptions.Builder().center(point(arg)).build())
                "drag" -> drag(find(activity, arg.substringBefore('=')), arg.substringAfter('=').split(',').map { it.trim().toFloat() })
                "hold" -> hold(find(activity, arg.substringBefore('=')), arg.substringAfter('=').toDouble())
                "back" -> @Suppress("DEPRECATION") activity.onBackPressed()
                "wait" -> repeat((arg.toDouble() * 10).toInt()) { Thread.sleep(100); idle() }
                // what the pilot does on the RC with the drone stand-in: pilot:takeoff (arm, it flies), pilot:land, or
                // pilot:<lat>,<lng> (flies it there by hand)
                "pilot" -> stubs.dronesim.DroneSim.ensureRunning().let { sim ->
                    if (',' in arg) point(arg).let { sim.flyBy(it.latitude(), it.longitude()) } else sim.setArmed(arg == "takeoff") }
                // a fault on the drone stand-in: its flight controller reports status bit <n> (byte n/8, bit n%8)
                "fault" -> stubs.dronesim.DroneSim.ensureRunning().setFault(arg.toInt(), true)
                // the drone stand-in stops (link:off) or starts (link:on) sending
                "link" -> stubs.dronesim.DroneSim.ensureRunning().setLinkUp(arg == "on")
                // what the pilot presses on the RC (-Ddrone=H12Pro): key:<name>, a key or the roller as the RC SDK's key table names it
                "key" -> TestDrone.rc!!.press(arg)
                else -> throw IllegalArgumentException("unknown step $step")
            }
            idle()
            ShadowToast.getTextOfLatestToast()?.let { println("   (toast: $it)") }
            ShadowToast.reset()
            activity = follow(shown)
            // An activity that finished (back, or its own finish()) leaves the screen to the one below it, which resumes.
            while (activity.isFinishing && shown.size > 1) {
                val gone = shown.removeAt(shown.size - 1).pause()
                activity = shown.last().resume().get()
                gone.stop().destroy()
            }
            show(activity)
        }
    }

    /** Each activity the app started since: one of the app's becomes the screen (the one below pauses and stops); others are printed. */
    private fun follow(shown: ArrayList<ActivityController<out Activity>>): Activity {
        while (true) {
            val below = shown.last()
            val started = shadowOf(below.get()).nextStartedActivity ?: return below.get()
            if (started.component != null || below.get().packageManager.resolveActivity(started, 0) != null) {
                below.pause()
                shown.add(launch(started))
                below.stop()
            } else println("   (started outside the app: $started)")
        }
    }

    /** The user allows what the screen's last permission request asks. */
    private fun allow(activity: Activity) {
        val request = shadowOf(activity).lastRequestedPermission ?: return println("   (no permission request on ${activity.javaClass.simpleName})")
        shadowOf(activity.application).grantPermissions(*request.requestedPermissions)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size))
        println("   (allowed: ${request.requestedPermissions.joinToString()})")
    }

    /** The phone's GPS reports a fix at [at]. */
    private fun gps(at: Point) {
        val lm = RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(lm).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = at.latitude(); longitude = at.longitude(); accuracy = 3f; time = System.currentTimeMillis()
        })
    }

    /** A finger put down at [view]'s centre and moved by (dx, dy) in ten steps, then lifted. */
    private fun drag(view: View, by: List<Float>) {
        val x = view.width / 2f
        val y = view.height / 2f
        val down = SystemClock.uptimeMillis()
        fun touch(action: Int, step: Int) = MotionEvent.obtain(down, down + step * 20L, action, x + by[0] * step / 10, y + by[1] * step / 10, 0)
            .also { view.dispatchTouchEvent(it); it.recycle() }
        touch(MotionEvent.ACTION_DOWN, 0)
        for (step in 1..10) touch(MotionEvent.ACTION_MOVE, step)
        touch(MotionEvent.ACTION_UP, 10)
    }

    /** A finger put down on [view] and lifted [seconds] later (a long press: a slide to confirm runs meanwhile). */
    private fun hold(view: View, seconds: Double) {
        val down = SystemClock.uptimeMillis()
        fun touch(action: Int) = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, view.width / 2f, view.height / 2f, 0)
            .also { view.dispatchTouchEvent(it); it.recycle() }
        touch(MotionEvent.ACTION_DOWN)
        repeat((seconds * 10).toInt()) { Thread.sleep(100); idle() }
        touch(MotionEvent.ACTION_UP)
    }

    private fun point(arg: String) = arg.split(',').map { it.trim().toDouble() }.let { (lat, lng) -> Point.fromLngLat(lng, lat) }

    private fun map(activity: Activity): MapView = views(activity.window.decorView).filterIsInstance<MapView>().firstOrNull { it.isShown }
        ?: throw IllegalArgumentException("no map on ${activity.javaClass.simpleName}")

    private fun views(view: View): Sequence<View> = sequenceOf(view) +
        ((view as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().flatMap { views(g.getChildAt(it)) } } ?: emptySequence())

    @Suppress("UNCHECKED_CAST")
    private fun launch(intent: Intent): ActivityController<out Activity> {
        val name = intent.component?.className ?: activityOf(intent)
        val type = Class.forName(name) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup()
    }

    private fun activityOf(intent: Intent) =
        RuntimeEnvironment.getApplication().packageManager.resolveActivity(intent, 0)!!.activityInfo.name

    /** The verification code the cloud stand-in sent last, as the user reads it from the SMS or e-mail. */
    private fun lastCode() = JsonParser.parseString(Files.readString(TestUser.dataDir().resolve("state.json")))
        .asJsonObject.getAsJsonArray("codes").last().asJsonObject["code"].asString

    private fun idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        platform()
    }

    /** What the window system and the speech engine do: surfaces for the SurfaceViews shown (taken from those no longer shown), the engine ready. */
    private fun platform() {
        val screen = shown.lastOrNull()?.get() ?: return
        val now = (Screens.popups() + screen.window.decorView).flatMap { views(it) }.filterIsInstance<SurfaceView>()
            .filter { it.isShown && it.isAttachedToWindow }.toSet()
        for (view in surfaces - now) shadowOf(view).fakeSurfaceHolder.let { h -> h.callbacks.toList().forEach { it.surfaceDestroyed(h) } }
        for (view in now - surfaces) shadowOf(view).fakeSurfaceHolder.let { h -> h.callbacks.toList().forEach { it.surfaceCreated(h) } }
        surfaces.clear()
        surfaces += now
        val tts = ShadowTextToSpeech.getLastTextToSpeechInstance() ?: return
        if (tts !== engine) { engine = tts; shadowOf(tts).onInitListener.onInit(TextToSpeech.SUCCESS) }
        shadowOf(tts).lastSynthesizeToFile?.takeIf { it != heard }?.let { heard = it; println("   (spoken: ${shadowOf(tts).lastSynthesizeToFileText})") }
    }

    private fun find(activity: Activity, name: String): View {
        val id = activity.resources.getIdentifier(name.substringBefore('#'), "id", activity.packageName)
        // <id>#<n>: the n-th shown view with the id (rows that repeat their ids)
        if ('#' in name) return views(activity.window.decorView).filter { it.isShown && it.id == id }.elementAt(name.substringAfter('#').toInt() - 1)
        // the newest open popup that has the view (an input popup's field, its confirm button), else the screen
        return Screens.popups().asReversed().firstNotNullOfOrNull { it.findViewById<View>(id) }
            ?: activity.window.decorView.findViewById(id) ?: throw IllegalArgumentException("no view $name on ${activity.javaClass.simpleName}")
    }

    private fun tap(activity: Activity, text: String) {
        // tap:<text>#<n>: the n-th view that shows the text (rows that read alike), its nearest clickable parent
        if (Regex(".*#\\d+").matches(text)) {
            return tapView(views(activity.window.decorView).filter { it.isShown && (it as? TextView)?.text?.toString() == text.substringBeforeLast('#') }
                .elementAtOrNull(text.substringAfterLast('#').toInt() - 1) ?: throw IllegalArgumentException("no $text"), text)
        }
        if (Screens.popups().none { Screens.findText(it, text) != null }) scrollTo(Screens.screen(activity), text)
        val root = Screens.popups().lastOrNull { Screens.findText(it, text) != null } ?: Screens.screen(activity)
        Screens.findText(root, text)?.let { return tapView(it, text) }
        // a link in a text (a ClickableSpan over exactly [text])
        for (view in views(root).filterIsInstance<TextView>().filter { it.isShown }) {
            val spanned = view.text as? Spanned ?: continue
            spanned.getSpans(0, spanned.length, ClickableSpan::class.java)
                .firstOrNull { spanned.substring(spanned.getSpanStart(it), spanned.getSpanEnd(it)) == text }
                ?.let { if (reach(view, text)) it.onClick(view); return }
        }
        Screens.clickComposeText(root, text)
    }

    /**
     * As a person scrolls the page to a control first: false, with a line that says why, where it still lies off the
     * screen, or where it is disabled and [tap]ped (a field that is typed into need only show).
     */
    private fun reach(view: View, name: String, tap: Boolean = true): Boolean {
        if (!Screens.onScreen(view)) println("   ($name lies off the screen: no finger reaches it)")
        else if (tap && !view.isEnabled) println("   ($name is disabled: the tap does nothing)")
        else return true
        return false
    }

    /** A tap on [shown] through its nearest clickable parent (a list row), where a finger reaches it. */
    private fun tapView(shown: View, name: String) = Screens.clickable(shown)!!.let { if (reach(it, name)) it.performClick() }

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
        platform()
        println("== ${activity.javaClass.name}")
        print(root, 0)
        Screens.composeTexts(root).takeIf { it.isNotEmpty() }?.let { println("  compose: $it") }
        for (popup in Screens.popups()) { println("  == popup"); print(popup, 2) }
        // What the drone link brought in (MainActivity keeps the type as its label and checks the versions).
        if (System.getProperty("drone", "").isNotEmpty()) println("   drone: type ${AppState.droneInfo.value?.text}, " +
            "firmware ${AppState.versionState.value?.firmware}, serial ${AppState.versionState.value?.serial}")
        // The C10 camera AgsApp linked at start (H16, H12Pro), as the RC roller's listener holds it.
        ((app.blocks.CameraEventHub.rollerListener as? app.bridge.DispatchHolder)?.target as? com.galbedex.rcsdk.common.payload.C10)?.let { println("   camera: C10 ${if (it.isConnected()) "linked" else "not linked"}") }
        if (root.width > 0 && root.height > 0) {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            val canvas = android.graphics.Canvas(bitmap)
            root.draw(canvas)
            // the open popups over it, where their windows put them
            for (popup in Screens.popups()) {
                val lp = popup.layoutParams as? WindowManager.LayoutParams ?: continue
                val at = Rect()
                Gravity.apply(lp.gravity, popup.width, popup.height, Rect(0, 0, root.width, root.height), lp.x, lp.y, at)
                canvas.save()
                canvas.translate(at.left.toFloat(), at.top.toFloat())
                popup.draw(canvas)
                canvas.restore()
            }
            val file = File("target/screens/${++shot}-${activity.javaClass.simpleName}.png")
            file.parentFile.mkdirs()
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("   (picture: $file)")
        }
    }

    private fun print(view: View, depth: Int) {
        if (view.visibility != View.VISIBLE) return
        val id = if (view.id != View.NO_ID && view.id ushr 24 != 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        val state = listOfNotNull("selected".takeIf { view.isSelected }, "checked".takeIf { view is Checkable && view.isChecked },
            "disabled".takeIf { !view.isEnabled && view.isClickable }).joinToString("") { " [$it]" }
        if (id != null || text.isNotEmpty()) println("  ".repeat(depth) + "${id ?: "-"} ${view.javaClass.simpleName}$text$state")
        if (view is WebView) shadowOf(view).lastLoadedUrl?.let { println("  ".repeat(depth + 1) + "(web page $it)") }
        if (view is MapView) view.getMapboxMap().cameraState.center.let { println("  ".repeat(depth + 1) + "(map centre ${it.latitude()}, ${it.longitude()}, ${view.width}x${view.height})") }
        if (view is RtspHolder) println("  ".repeat(depth + 1) + "(video ${view.url}, ${view.width}x${view.height}, " +
            "${view.stream?.let { if (it.started) "decoding" else "connecting" } ?: "stopped"}, ${slices?.get()} slices)")
        if (view is LineChart) view.data?.dataSets?.forEach { set -> println("  ".repeat(depth + 1) + "(curve ${set.label}: ${set.entries.joinToString(" ") { "${it.x},${it.y}" }})") }
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), depth + 1)
    }
}
