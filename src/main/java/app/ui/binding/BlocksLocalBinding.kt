package app.ui.binding

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.block.ChoiceBinding
import app.service.Task2
import com.github.mikephil.charting.charts.LineChart

/**
 * A binding that plays several roles, chosen by the constructor used ([kind]):
 * - [KIND_CHART]: a chart row of the PWM settings (root, chart, visibility check box, the four
 *   batch/enable buttons, the name text);
 * - [KIND_VERSION]: a firmware version row of the device info list;
 * - [KIND_LOG]: the log screen (title, empty hint, the list content, four tabs);
 * - [KIND_LOGIN]: the login screen (role and region spinners, account and name fields, the
 *   forgot-password, login and register texts);
 * - [KIND_DEVICE_CHECK]: the device check screen, bound by [bind];
 * - [KIND_MAP]: the deferred start of a map view: the map's delegate is made later, so work that
 *   needs it ([runStep]) and map callbacks wait in [pendingCallbacks] until it exists.
 * Views that the roles name alike but type differently are held as Object; callers cast them.
 */
class BlocksLocalBinding private constructor(@JvmField val kind: Int, root: View) {

    /** The root view of the row or screen (the map's container for [KIND_MAP]). */
    @JvmField
    val root: View = root

    // Chart row.
    lateinit var chart: LineChart
    lateinit var cbChartVisible: CompoundButton
    lateinit var batchTop: View
    lateinit var batchBottom: View
    lateinit var btnEnable: View
    lateinit var btnDisable: View

    // Names shared by several roles.
    @JvmField var actionView: Any? = null
    @JvmField var mainView: Any? = null
    @JvmField var contentView: Any? = null
    @JvmField var subtitleView: Any? = null
    @JvmField var detailView: Any? = null
    @JvmField var pressView: Any? = null
    lateinit var titleView: TextView

    // Log screen.
    lateinit var content: ChoiceBinding
    lateinit var emptyHint: View
    lateinit var tabApp: View
    lateinit var tabTombstone: View
    lateinit var tabSd: View
    lateinit var tabDebug: View

    // Login screen.
    @JvmField var roleSpinner: Any? = null
    @JvmField var regionSpinner: Any? = null
    @JvmField var accountField: Any? = null
    @JvmField var nameField: Any? = null
    @JvmField var forgotPasswordView: Any? = null
    @JvmField var loginView: Any? = null
    @JvmField var registerView: Any? = null

    // Device check screen.
    lateinit var ok: View
    lateinit var `set`: View
    lateinit var toastLl: View
    lateinit var append: View
    lateinit var arrowIv: View
    lateinit var deviceList: ViewGroup
    lateinit var arrowIcon: ImageView

    // Map start.
    @JvmField var context: Context? = null
    /** The map's delegate once made; null until then (read by the start steps). */
    @JvmField var fields: Any? = null
    /** Steps and map callbacks waiting for the delegate, in order. */
    @JvmField val pendingCallbacks: ArrayList<Any?> = ArrayList()
    /** The state handed to the first step, kept for when the delegate is made. */
    @JvmField var savedState: Bundle? = null

    /** The map's delegate, as the map view reads it. */
    var delegate: Any?
        get() = fields
        set(value) {
            fields = value
        }

    /** Chart row: root, chart, visibility check box, then the row's text views. */
    constructor(
        root: LinearLayout, chart: LineChart, visible: CheckBox, first: TextView, second: TextView,
        third: TextView, fourth: TextView, name: TextView
    ) : this(KIND_CHART, root) {
        this.chart = chart
        cbChartVisible = visible
        actionView = visible
        batchTop = first
        batchBottom = second
        btnEnable = third
        btnDisable = fourth
        mainView = name
    }

    /** Firmware version row: url, file name, status, checksum, forced mark, install button, version. */
    constructor(
        root: LinearLayout, url: TextView, fileName: TextView, status: TextView, checksum: TextView,
        forced: ImageView, install: View, version: TextView
    ) : this(KIND_VERSION, root) {
        contentView = url
        titleView = fileName
        actionView = status
        subtitleView = checksum
        mainView = forced
        pressView = install
        detailView = version
    }

    /** Log screen: title, empty hint, the list content and the app, tombstone, SD and debug tabs. */
    constructor(
        root: RelativeLayout, title: TextView, hint: TextView, content: ChoiceBinding, app: TextView,
        tombstone: TextView, sd: TextView, debug: TextView
    ) : this(KIND_LOG, root) {
        titleView = title
        emptyHint = hint
        this.content = content
        tabApp = app
        tabTombstone = tombstone
        tabSd = sd
        tabDebug = debug
    }

    /** Login screen: role spinner, forgot-password, login, region spinner, account, name, register. */
    constructor(
        root: LinearLayout, role: View, forgotPassword: TextView, login: TextView, region: View,
        account: EditText, name: EditText, register: TextView
    ) : this(KIND_LOGIN, root) {
        roleSpinner = role
        forgotPasswordView = forgotPassword
        loginView = login
        regionSpinner = region
        accountField = account
        nameField = name
        registerView = register
    }

    /** Deferred start of the map shown in [container]. */
    constructor(container: ViewGroup, context: Context) : this(KIND_MAP, container) {
        this.context = context
    }

    /**
     * Runs [step] now if the map's delegate exists; otherwise it waits in [pendingCallbacks]
     * (with [state] kept as the saved state) and runs when [onDelegateCreated] is called.
     */
    fun runStep(state: Bundle?, step: Task2) {
        if (delegate != null) {
            step.run()
            return
        }
        pendingCallbacks.add(step)
        if (state != null) {
            val copy = savedState ?: Bundle().also { savedState = it }
            copy.putAll(state)
        }
    }

    /**
     * The map's lifecycle went back before [kind] (pause 5, stop 4, destroy 1) while the delegate
     * did not exist yet: the waiting steps of that kind or later are dropped, from the last.
     */
    fun dropStepsFrom(kind: Int) {
        var index = pendingCallbacks.size - 1
        while (index >= 0) {
            val item = pendingCallbacks[index]
            if (item is Task2) {
                if (item.kind < kind) break
                pendingCallbacks.removeAt(index)
            }
            index--
        }
    }

    /** Takes the map's delegate and runs the steps that waited for it, in order. */
    fun onDelegateCreated(created: Any) {
        delegate = created
        val waiting = ArrayList(pendingCallbacks)
        pendingCallbacks.clear()
        for (item in waiting) {
            if (item is Task2) item.run()
        }
    }

    companion object {
        const val KIND_CHART = 0
        const val KIND_VERSION = 1
        const val KIND_LOG = 2
        const val KIND_LOGIN = 3
        const val KIND_DEVICE_CHECK = 4
        const val KIND_MAP = 5

        /** Binds the device check screen whose root is [root]. */
        @JvmStatic
        fun bind(root: View): BlocksLocalBinding {
            val binding = BlocksLocalBinding(KIND_DEVICE_CHECK, root)
            binding.ok = find(root, "ok")
            binding.set = find(root, "set")
            binding.toastLl = find(root, "toast_ll")
            binding.append = find(root, "append")
            binding.arrowIv = find(root, "arrow_iv")
            binding.deviceList = find(root, "device_list")
            binding.arrowIcon = find(root, "arrow_icon")
            return binding
        }

        /** The view named [idName] under [root]; a missing one aborts with its name. */
        private fun <T : View> find(root: View, idName: String): T {
            val res = root.resources
            val id = res.getIdentifier(idName, "id", root.context.packageName)
            return (if (id != 0) root.findViewById<T>(id) else null)
                ?: throw NullPointerException("Missing required view with ID: $idName")
        }

        /**
         * Shown in a map's container when no map can be made (no map service on the device): a
         * centred message in place of the map.
         */
        @JvmStatic
        fun showUnavailable(container: FrameLayout) {
            val context = container.context
            val message = TextView(context)
            message.text = "Map service unavailable"
            message.gravity = Gravity.CENTER
            val layout = LinearLayout(context)
            layout.orientation = LinearLayout.VERTICAL
            layout.gravity = Gravity.CENTER
            layout.layoutParams = FrameLayout.LayoutParams(-2, -2, Gravity.CENTER)
            layout.addView(message)
            container.addView(layout)
        }
    }
}
