/*
 * A FrameLayout panel that keeps the spraying and seeding work parameters as Float and Int fields:
 * speeds, widths, heights, per-mu amounts, valve, flow, and pump and seed modes. It mirrors each
 * field into the Input2View and ButtonGroup widgets that the subclass or caller binds in. The
 * panel is its own LifecycleOwner. It is resumed when attached to a window and destroyed when
 * detached, so the observers and coroutines started in init and the bind methods run only while it
 * is attached. Values come from preferences at construction, PumpUtils through initData, a chosen
 * material, a template posted to templateData, or the parameter fragment, and the setM* setters
 * write both the field and the widget. Flow text is recomputed from speed × width × per-mu amount,
 * and some values are sent to the drone with setParam under indices 34 and 43.
 */
package app.drone2

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.ixdenix.ags.model.ChartData
import com.ixdenix.ags.model.TemplateData
import com.ixdenix.ags.ui.widget.SpinnerView
import com.ixdenix.ags.ui.widget.WorkParamSpinnerView
import com.ixdenix.ags.view.widget.Input2View
import com.ixdenix.api.widget.ButtonGroup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.config.AppConfig
import app.config.AppConfig2
import app.drone.MainMapActivity
import app.breakpoint.PumpUtils
import app.breakpoint.UnitConverters
import app.blocks.DroneController
import app.map2.ViewUtils
import compat.ColorCompat
import device.PumpDevice
import device.PumpInfo
import logging.AppLog
import account.DroneApiRepository
import com.ixdenix.ags.model.TemplateParam
import com.ixdenix.ags.repo.net.model.DroneParam
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

abstract class PumpParamView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), LifecycleOwner, View.OnAttachStateChangeListener {
    /**
     * Starts in INITIALIZED; only the attach and detach callbacks below move it, so nothing tied
     * to this lifecycle is active before the view is attached.
     */
    private val lifecycleRegistry = LifecycleRegistry(this)

    // The JVM name keeps the property's setter apart from the setActivity function below.
    @set:JvmName("assignActivity")
    lateinit var activity: MainMapActivity

    /**
     * Each non-null value posted here goes to applyTemplate through the observer in init. Delivery
     * waits until the lifecycle is at least STARTED, and null values are ignored.
     */
    val templateData = MutableLiveData<TemplateData?>()
    /**
     * All bound widgets stay null until their bind or set method runs, which is why every access
     * to them uses ?. and falls back to the plain field.
     */
    private var autoHeightView: Input2View? = null
    private var autoSpeedView: Input2View? = null
    private var abSpeedView: Input2View? = null
    private var maxSpeedView: Input2View? = null
    private var abHeightView: Input2View? = null
    private var abWidthView: Input2View? = null
    var sprayMlMuView: Input2View? = null
        private set
    var sprayKgMuView: Input2View? = null
        private set
    var autoFlowText: TextView? = null
    var flowABTextView: TextView? = null
    private var labelView: TextView? = null
    var sprayValveView: Input2View? = null
        private set
    private var sprayFixView: Input2View? = null
    var sprayLMinView: Input2View? = null
        private set

    lateinit var sprayBox: LinearLayout
    lateinit var seedBox: LinearLayout
    var sprayExtraBox: LinearLayout? = null
    var pumpExtraBox: LinearLayout? = null

    private var spinnerBox: LinearLayout? = null
    var spinnerView: SpinnerView? = null
        private set
    var workParamSpinner: WorkParamSpinnerView? = null
        private set

    var pumpModeView: ButtonGroup? = null
        private set
    var seedModeView: ButtonGroup? = null
        private set
    var seedSpeedView: Input2View? = null
        private set
    var centrifugalSizeView: Input2View? = null
        private set

    lateinit var appConfig: AppConfig
    lateinit var config: AppConfig2
    var listener: Dismissable? = null

    /**
     * Not read or written anywhere in this class.
     */
    var openPump = false
    /** Shows whether the pump is open or off, as the drone last answered the pump switch. */
    lateinit var emptyAirView: TextView

    /**
     * These defaults hold until init overwrites several of them from preferences, and initData, a
     * material, a template or the fragment overwrite more.
     */
    var autoHeight: Float = 2f // 自动作业高度
    var autoSpeed: Float = 5f // 自动作业速度
    var autoWidth: Float = 5f // 自动作业宽度
    var abSpeed: Float = 5f // AB下的速度
    var maxSpeed: Float = 10f
    var abWidth: Float = 5f // AB下的宽度
    var abHeight: Float = 5f // AB下的高度
    var sprayMlMu: Float = 1000f // 每亩喷雾量 ml
    var sprayKgMu: Float = 1000f // 每亩喷洒量 kg
    var sprayValve: Float = 50f // 阀门大小
    var sprayFix: Float = 50f
    var sprayLMin: Float = 1000f // 流量 L/min
    var seedSpeed: Float = 50f // 转速
    var centrifugalSize: Float = 50f // 离心盘转速
    var pumpMode = 1 //播撒下的泵模式
    var seedMode = 1 //播撒下的喷洒/播撒模式
    /**
     * Rebuilt together by getTemplateListFlow, so index i in pendingNames names the TemplateParam
     * at index i in pendingItems.
     */
    val pendingItems = ArrayList<com.ixdenix.ags.model.TemplateParam>()
    val pendingNames = ArrayList<String>()
    /**
     * Set from the material spinner position or by applyTemplate. getMaterialId and
     * getMaterialName treat -1 as "no material".
     */
    var selectedMaterialIndex = -1 // -1 表示未选中物料
    val materials = ArrayList<ChartData>() // 物料列表
    /**
     * Kept in the same order as materials, so a spinner position built from these names is also an
     * index into materials.
     */
    val materialNames = ArrayList<String>() // 物料名称, 用于下拉列表

    /**
     * Ignores its argument and only refreshes the widget visibility from the current modes.
     */
    val attachCallback: (Any?) -> Unit = {
        updateViewVisibility()
    }

    /**
     * The configs must exist before the preference reads below. onContextReady must assign
     * sprayBox and seedBox, because updateSectionVisibility dereferences those lateinit fields a
     * few lines later. As a Kotlin rule, onContextReady runs before the subclass's own property
     * initializers.
     */
    init {
        appConfig = AppConfig(context)
        config = AppConfig2(context)
        addOnAttachStateChangeListener(this)
        onContextReady(context)

        abSpeed = config.prefs.getFloat("workSpeed", 5f) // 默认速度为5
        sprayMlMu = config.prefs.getFloat("sprayPerMu", 1000f) // 默认用量为1000ml 每亩
        sprayKgMu = config.prefs.getFloat("sprayKgPerMu", 1000f)
        // sprayFix and sprayValve both read the same "spray" key, so they start with equal values.
        sprayFix = config.prefs.getInt("spray", 50).toFloat()
        sprayValve = config.prefs.getInt("spray", 50).toFloat() // 默认阀门大小
        // The preference default here is 1, not the field's initial 1000.
        sprayLMin = config.prefs.getFloat("sprayLMin",1f) //默认流量喷洒 1 L/min
        autoWidth = config.prefs.getFloat("workRidge", 4f) // 默认垄宽
        pumpMode = config.prefs.getInt("sprayMode", 1)
        seedMode = config.prefs.getInt("seedMode", 1)

        Log.v("shero", "initData sprayMlMu = $sprayMlMu, sprayKgMu = $sprayKgMu")
        updateSectionVisibility()

        // Registered while the lifecycle is still INITIALIZED. It starts receiving only after
        // attach, and then re-runs the section and widget visibility for each drone value.
        observeData(DroneController.drone) {
            updateSectionVisibility()
            updateViewVisibility()

        }

        templateData.observe(this) {
            it?.let {
                applyTemplate(it)
            }
        }
    }

    /**
     * Called from the superclass init, so it sees none of the subclass's initialized properties.
     */
    abstract fun onContextReady(context: Context)

    /**
     * Collects the template names inside the view's lifecycle scope, so collection stops once the
     * view is detached. Each list is handed to c on the main thread.
     */
    fun launchBlock(c: (List<String>) -> Any?){
        launchInLifecycle {
            getTemplateListFlow().collect {
                withContext(Dispatchers.Main) {
                    c(it)
                }
            }
        }
    }

    /**
     * The click opens AbParamFragment seeded with the current template and values, and requires
     * activity to be set first. When the fragment reports back, its values go through the setM*
     * setters, so the fields and the bound widgets both change.
     */
    fun bindLabelView(layout: LinearLayout, i: TextView) {
        labelView = i
        i.setOnClickListener {
            val frag = AbParamFragment()
            frag.setTemplateParam(templateData.value)
            frag.setAbParam(abSpeed,sprayMlMu,sprayKgMu,sprayFix,abWidth,pumpMode,seedMode,seedSpeed,centrifugalSize)
            activity.safeOpenFragment(frag)
            frag.setOnClickListener {
                // The centrifugal value is sent to the drone only in seed mode 2. For example, 60
                // is sent as 0.6 under index 43.
                if(it.seedMode == 2) {
                    centrifugalSize = it.centrifugalSize
                    DroneController.getDrone()?.setParam(centrifugalSize / 100f, 43)
                }

                // The mode setters run first and each refreshes the widget visibility. The value
                // setters then fill the widgets.
                setMPumpMode(it.pumpMode)
                setMSeedMode(it.seedMode)
                setMABSpeed(it.abSpeed)
                setMSprayMlMu(it.sprayMlMu)
                setMSprayKgMu(it.sprayKgMu)
                setMSprayFix(it.sprayFix)
                setMSeedSpeed(it.seedSpeed)
                setMCentrifugalSize(it.centrifugalSize)
                setMABWidth(it.abWidth)
                // Always sends the kilograms-per-mu value divided by 1000 under index 34, whatever
                // the mode. For example, 1500 is sent as 1.5.
                DroneController.getDrone()?.setParam(it.sprayKgMu / 1000f,34)
            }
        }

    }

    /**
     * Binds the material dropdown. The close icon and each selection call the current listener
     * once and then drop it.
     */
    fun bindSpinner(spinner:SpinnerView, closeView:ImageView, box:LinearLayout) {
        this.spinnerBox = box
        this.spinnerView = spinner
        closeView.setOnClickListener {
            listener?.onDismiss()
            listener = null
        }
        spinnerView?.run {
            itemLayoutRes = 2131558563
            popupLayoutRes = 2131363159
            itemTextRes = 0
        }

        spinnerView?.setMGravity(Gravity.BOTTOM)
        // Holds whatever names are loaded at bind time, which may be none. The collector below
        // replaces the list when the materials arrive.
        spinnerView?.items = materialNames.toTypedArray()

        // Replaces materials and materialNames in the same order, so spinner positions stay valid
        // indexes into materials.
        val callback = { list:ArrayList<ChartData> ->
            materials.clear()
            materials.addAll(list)
            materialNames.clear()
            materialNames.addAll(list.map { it.name })
            spinnerView?.items = materialNames.toTypedArray()
        }
        launchInLifecycle { getMaterialListFlow().collect {
            withContext(Dispatchers.Main){
                callback(it)
            }
        } }
        // The position indexes materials directly, so the material list must already match the
        // items the spinner shows.
        spinnerView?.setOnChangeListener { _, position ->
            selectedMaterialIndex = position
            listener?.onDismiss()
            listener = null
            val material = materials[selectedMaterialIndex]

            Log.v("huaoo", "--- seedMu ---> ${material.seedMu}")

            // Copies every parameter of the chosen material into the fields and widgets. Nothing
            // here is sent to the drone.
            setMABSpeed(material.abSpeed)
            setMCentrifugalSize(material.centrifugalSize)
            setMSeedSpeed(material.seedRotateSpeed)
            setMSprayFix(material.pumpSize)
            setMSprayKgMu(material.seedMu)
            setMSprayMlMu(material.sprayMu)
            setMSprayLMin(material.sprayLMin)
            setMSprayValve(material.valveSize)
            setMAutoSpeed(material.autoSpeed)
            setMABWidth(material.width)
            setMAutoHeight(material.height)
            setMMaxSpeed(material.maxSpeed)

            listener?.onDismiss()
            listener = null
            // Runs after all setters, so both flow texts use the new speeds, widths and amounts.
            updateAutoFlowText()
            updateAbFlowText()
        }
    }


    /**
     * Binds the two per-mu inputs. appConfig.pumpModel() picks the title unit, display converter
     * and edit converter for each one. Models 1 to 4 have their own choices, and any other value
     * falls to the default.
     */
    fun bindSprayViews(mlMuView: Input2View, kgMuView: Input2View) {
        sprayMlMuView = mlMuView
        this.sprayKgMuView = kgMuView
        val unit = when(appConfig.pumpModel()) {
            1 -> context.getString(2132019037)
            2 -> context.getString(2132019039)
            3 -> context.getString(2132019041)
            4 -> context.getString(2132019038)
            else -> context.getString(2132019040)
        }
        kgMuView.setTitle(context.getString(2132018670, unit))
        sprayMlMuView?.run {
            val ctx = this@PumpParamView.context
            val unit = when(appConfig.pumpModel()) {
                1 -> ctx.getString(2132019042)
                2 -> ctx.getString(2132019044)
                3 -> ctx.getString(2132019047)
                4 -> ctx.getString(2132019043)
                else -> ctx.getString(2132019046)
            }
            setTitle(ctx.getString(2132018820, unit))
        }

        sprayMlMuView?.setConverter(
            when(appConfig.pumpModel()) {
                1 -> UnitConverters.mlMu1
                2 -> UnitConverters.mlMu2
                3 -> UnitConverters.mlMu3
                4 -> UnitConverters.mlMu4
                else -> UnitConverters.mlMuDefault
            }
        )
        sprayMlMuView?.setConverterEdit(
            when(appConfig.pumpModel()) {
                1 -> EditConverter.MODEL_1
                2 -> EditConverter.MODEL_2
                3 -> EditConverter.MODEL_3
                4 -> EditConverter.MODEL_4
                else -> EditConverter.DEFAULT
            }
        )
        sprayKgMuView?.setConverter(
            when(appConfig.pumpModel()) {
                1 -> UnitConverters.kgMu1
                2 -> UnitConverters.kgMu2
                3 -> UnitConverters.kgMu3
                4 -> UnitConverters.kgMu4
                else -> UnitConverters.kgMuDefault
            }
        )
        sprayKgMuView?.setConverterEdit(
            when(appConfig.pumpModel()) {
                1 -> EditConverter.MODEL_1
                2 -> EditConverter.MODEL_2
                3 -> EditConverter.MODEL_3
                4 -> EditConverter.MODEL_4
                else -> EditConverter.DEFAULT
            }
        )
        // Edits only update the field and both flow texts. Nothing is sent to the drone here.
        sprayMlMuView?.setListener { _, _, newValue, _ ->
            sprayMlMu = newValue
            updateAutoFlowText()
            updateAbFlowText()
        }
        sprayKgMuView?.setListener { _, _, newValue, _ ->
            sprayKgMu = newValue
            updateAutoFlowText()
            updateAbFlowText()
        }
    }
    /**
     * Seed speed and centrifugal size are both sent under index 43 as value / 100, so the drone
     * keeps whichever was edited last. For example, 75 becomes 0.75.
     */
    fun bindSeedViews(seedView: Input2View, centrifugalView: Input2View) {
        seedSpeedView = seedView
        centrifugalSizeView = centrifugalView
        seedView.setListener { _, _, newValue, _ ->
            seedSpeed = newValue
            DroneController.getDrone()?.setParam(seedSpeed / 100f, 43)
        }
        centrifugalSizeView?.setListener { _, _, newValue, _ ->
            centrifugalSize = newValue
            DroneController.getDrone()?.setParam(centrifugalSize / 100f, 43)
        }
    }

    /**
     * Binds the saved-template dropdown. Its items are the template names from
     * getTemplateListFlow, in pendingItems order.
     */
    fun bindWorkParamSpinner(view: TextView, spinner:WorkParamSpinnerView) {
        view.setOnClickListener {
            listener?.onDismiss()
            listener = null
        }
        workParamSpinner = spinner
        spinner.itemLayoutRes = 2131558564
        spinner.popupLayoutRes = 2131363159
        spinner.itemTextRes = 2131362472
        spinner.setMGravity(Gravity.BOTTOM)
        launchBlock {
            workParamSpinner?.items = it.toTypedArray()
        }
        // A selection dismisses the listener and refreshes the flow texts and visibility. This
        // handler does not apply any template values.
        workParamSpinner?.setOnChangeListener { _, _ ->
            listener?.onDismiss()
            listener = null
            updateAutoFlowText()
            updateAbFlowText()
            updateViewVisibility()
        }
        // Passes an object with no members as the delete listener.
        workParamSpinner?.setOnDeleteListener(object : PanelMarker {
        })
    }

    /**
     * flow = mu / 1000 / 666.6 × (abSpeed × abWidth) × 60. With speed 5, width 5 and mu 1000, d is
     * 25, and the result is 1 / 666.6 × 25 × 60 ≈ 2.25.
     */
    fun updateAbFlowText() {
        val d = (abSpeed * abWidth).toDouble()
        val flow = getMu() / 1000f / 666.6 * d * 60
        // 超过最大流量时标红
        val mx = (DroneController.pumpInfo.value as PumpInfo?)?.maxFlow ?: 16.0f
        flowABTextView?.text = ViewUtils.formatDecimal(flow,1)
        Log.v("huao","flowABTextView?.text:: "+flowABTextView?.text)
        // The text turns red when the computed flow is above the maximum and uses the resource
        // colour otherwise.
        flowABTextView?.setTextColor(if(flow > mx)Color.RED else ColorCompat.getColor(context,2131099778))
    }

    /**
     * Same formula as updateAbFlowText, with autoSpeed and autoWidth. This class sets autoWidth
     * only from the "workRidge" preference in init.
     */
    fun updateAutoFlowText() {
        val d = (autoSpeed * autoWidth).toDouble()
        val flow = getMu() / 1000f / 666.6 * d * 60
        val mx = (DroneController.pumpInfo.value as PumpInfo?)?.maxFlow ?: 16.0f
        autoFlowText?.text = ViewUtils.formatDecimal(flow,1)
        autoFlowText?.setTextColor(if(flow > mx)Color.RED else ColorCompat.getColor(context,2131099778))
    }

    /**
     * Uses the kilograms-per-mu field when PumpUtils.isConnected() is true (the same test that
     * shows the seed section) and the millilitres-per-mu field otherwise.
     */
    fun getMu(): Float {
        val mu = if(PumpUtils.isConnected())sprayKgMu else sprayMlMu
        Log.v("shero huao", "mu = $mu")
        return mu

    }

    /**
     * Copies values from PumpUtils into the fields only. Widgets and flow texts are not refreshed.
     * sprayKgMu, sprayValve, centrifugalSize and seedMode are set equal to sprayMlMu, sprayFix,
     * seedSpeed and pumpMode. For example, a sprayMlMin of 2000 gives a sprayLMin of 2.
     */
    fun initData() {
        abSpeed = PumpUtils.abSpeed
        abWidth = PumpUtils.abWidth
        sprayMlMu = PumpUtils.sprayMu
        sprayKgMu = sprayMlMu
        sprayFix = PumpUtils.pumpValveSize
        sprayLMin = PumpUtils.sprayMlMin / 1000f
        sprayValve = sprayFix
        seedSpeed = PumpUtils.seedSpeed
        centrifugalSize = seedSpeed
        maxSpeed = PumpUtils.maxSpeed
        pumpMode = PumpUtils.pumpMode
        seedMode = pumpMode
        AppLog.log("huao initData:: $sprayMlMu")
        Log.v("shero", "initData abspeed = $abSpeed, maxSpeed = $maxSpeed, abwidth = $abWidth, abHeight = $abHeight" +
                ", sprayMlMu = $sprayMlMu, sprayKgMu = $sprayKgMu, sprayFix = $sprayFix, sprayValve = $sprayValve" +
                ", sprayL = $sprayLMin, seedSpeed = $seedSpeed, centrifugalSize = $centrifugalSize")
    }

    /**
     * When PumpUtils.isConnected() is true, the seed box and material dropdown are shown and the
     * spray box is hidden. Otherwise the reverse applies.
     */
    fun updateSectionVisibility() {
        val seeding = PumpUtils.isConnected()
        sprayBox.visibility = if (seeding) View.GONE else View.VISIBLE
        seedBox.visibility = if (seeding) View.VISIBLE else View.GONE
        spinnerBox?.visibility = if (!seeding) View.GONE else View.VISIBLE
        updateViewVisibility()
    }

    /**
     * Each widget depends on only one mode: the valve on seedMode 1, the kg input on seedMode 2,
     * and the ml input and both extra boxes on pumpMode 2.
     */
    fun updateViewVisibility() {
        sprayValveView?.visibility = if (seedMode == 1) View.VISIBLE else View.GONE
        sprayMlMuView?.visibility = if (pumpMode == 2) View.VISIBLE else View.GONE
        sprayKgMuView?.visibility = if (seedMode == 2) View.VISIBLE else View.GONE
        pumpExtraBox?.visibility = if (pumpMode == 2) View.VISIBLE else View.GONE
        sprayExtraBox?.visibility = if (pumpMode == 2) View.VISIBLE else View.GONE
    }




    fun setAutoHeightView(heightView: Input2View) {
        this.autoHeightView = heightView
        heightView.setListener { _, _, newValue, _ ->
            autoHeight = newValue
            updateAutoFlowText()
        }

    }
    fun setAutoSpeedView(speedView: Input2View) {
        autoSpeedView = speedView
        // Caps the entry at 13.8.
        speedView.setMax(13.8f)
        // Reads the value back from the widget instead of using the callback value. If the widget
        // is somehow gone, the old speed is kept.
        autoSpeedView?.setListener { _, _, _, _ ->
            autoSpeed = autoSpeedView?.getValueFloat() ?: autoSpeed
            updateAutoFlowText()
        }
    }
    fun setABSpeedView(speedView: Input2View) {
        abSpeedView = speedView
        // Same 13.8 cap as the auto speed.
        speedView.setMax(13.8f)
        abSpeedView?.setListener { _, _, newValue, _ ->
            abSpeed = newValue
            updateAbFlowText()
        }
    }

    fun setMaxSpeedView(speedView: Input2View) {
        this.maxSpeedView = speedView
        speedView.setListener { _, _, newValue, _ ->
            maxSpeed = newValue
            updateAutoFlowText()
            updateAbFlowText()
        }

    }
    fun setABWidthView(widthView: Input2View) {
        abWidthView = widthView
        widthView.setListener { _, _, newValue, _ ->
            abWidth = newValue
            updateAbFlowText()
        }
    }
    fun setABHeightView(widthView: Input2View) {
        this.abHeightView = widthView
        // abHeight feeds no flow formula, so nothing is refreshed here.
        widthView.setListener { _, _, newValue, _ ->
            abHeight = newValue
        }
    }

    fun setSprayLMinView(sprayFixView: Input2View) {
        sprayLMinView = sprayFixView
        // 按设备的流量范围限制输入
        (DroneController.pumpInfo.value as PumpInfo?)?.run {
            sprayLMinView?.setMax(maxFlow)
            sprayLMinView?.setMin(minFlow)
        }
        sprayLMinView?.setListener { _, _, newValue, _ ->
            sprayLMin = newValue
        }
    }

    fun setSprayValveView(sprayValveView: Input2View) {
        this.sprayValveView = sprayValveView
        sprayValveView.setData(PumpUtils.pumpValveSize)
        // Minimum = (minValve − 1000) / 10. For example, a minValve of 1500 gives a minimum of 50.
        this.sprayValveView?.setMin((PumpUtils.minValve - 1000) / 10)
        this.sprayValveView?.setListener { _, _, newValue, _ ->
            sprayValve = newValue
        }
    }

    fun setSprayFixView(sprayFixView: Input2View) {
        this.sprayFixView = sprayFixView
        sprayFixView.setListener { _, _, d, _ ->
            sprayFix = d
        }
    }


    fun setPumpModeView(pumpView: ButtonGroup) {
        pumpModeView = pumpView
        Log.v("huao","pumpModeView pumpMode:: "+pumpMode)
        // The initial choice comes from the "sprayMode" preference, not the pumpMode field. The
        // options carry the values 3 and 2.
        pumpModeView?.setItems(config.prefs.getInt("sprayMode",1),
            context.resources.getStringArray(2130903063),
            intArrayOf(
                3, 2))
        // The subclass hook onModeChanged runs before the AB flow and visibility refresh.
        pumpModeView?.setOnSelectListener { _, it ->
            pumpMode = it
            onModeChanged(pumpMode)
            updateAbFlowText()
            updateViewVisibility()
        }
    }

    abstract fun onModeChanged(it: Int)

    fun setSeedModeView(pumpView: ButtonGroup) {
        seedModeView = pumpView
        // The initial choice comes from the "seedMode" preference, and the options carry the
        // values 1 and 2.
        pumpView.setItems(
            config.prefs.getInt("seedMode", 1),
            context.resources.getStringArray(2130903063),
            intArrayOf(
                1, 2))
        seedModeView?.setOnSelectListener { _, it ->
            seedMode = it
            // Mode 1 shows the spray box and mode 2 the seed box. This overrides the choice
            // updateSectionVisibility made from the connection state until that method runs again.
            if (seedMode == 1) {
                sprayBox.visibility = View.VISIBLE
                seedBox.visibility = View.GONE
            } else {
                sprayBox.visibility = View.GONE
                seedBox.visibility = View.VISIBLE
            }
            updateAbFlowText()
            updateViewVisibility()
        }
    }

    /**
     * Each setM* setter writes its field and the bound widget. Getters that read the widget prefer
     * its current value and fall back to the field.
     */
    fun setMMaxSpeed(i: Float) {
        maxSpeed = i
        maxSpeedView?.setData(i)
    }
    fun getMMaxSpeed() = maxSpeed

    fun setMABWidth(i: Float) {
        abWidth = i
        abWidthView?.setData(i)
    }
    fun getMABWidth() = abWidth

    fun setMABHeight(i: Float) {
        abHeight = i
        abHeightView?.setData(i)
    }
    fun getMABHeight() = abHeight

    fun setMSprayLMin(i: Float) {
        sprayLMin = i
        sprayLMinView?.setData(i)
        // Reads the value back from the widget, so the field holds what the widget reports after
        // setData. With no widget bound, the field ends at 1000 instead of i.
        sprayLMin = sprayLMinView?.getValueFloat() ?: 1000f
    }

    fun getMSprayLMin() = sprayLMinView?.getValueFloat() ?: sprayLMin

    fun setMSprayValve(i: Float) {
        Log.v("huao","setMSprayValve::"+i)
        sprayValve = i
        sprayValveView?.setData(i)
    }

    fun getMSprayValve() = sprayValveView?.getValueFloat() ?: sprayValve

    fun setMSprayFix(i: Float) {
        sprayFix = i
        sprayFixView?.setData(i)
    }

    fun getMSprayFix() = sprayFixView?.getValueFloat() ?: sprayFix

    fun setMSprayMlMu(i: Float) {
        Log.v("huao","setMSprayMlMu value::"+i)
        sprayMlMu = i
        sprayMlMuView?.setData(i)
    }

    fun getMSprayMlMu() = sprayMlMuView?.getValueFloat() ?: sprayMlMu

    fun setMSprayKgMu(i: Float) {
        sprayKgMu = i
        sprayKgMuView?.setData(i)
        // Same read-back as setMSprayLMin. With no kg widget bound, the field ends at 1000.
        sprayKgMu = sprayKgMuView?.getValueFloat() ?: 1000f
    }

    fun getMSprayKgMu() = sprayKgMuView?.getValueFloat() ?: sprayKgMu

    fun setMAutoSpeed(i: Float) {
        autoSpeed = i
        autoSpeedView?.setData(i)
    }

    fun getMAutoSpeed() = autoSpeedView?.getValueFloat() ?: autoSpeed

    fun getMAutoWidth() = autoWidth

    fun setMABSpeed(i: Float) {
        abSpeed = i
        abSpeedView?.setData(i)
    }

    fun getMABSpeed() = abSpeed

    fun setMAutoHeight(it: Float) {
        autoHeight = it
        autoHeightView?.setData(it)
    }
    fun getMAutoHeight() = autoHeightView?.getValueFloat() ?: autoHeight

    fun setMPumpMode(it: Int) {
        pumpMode = it
        // Setting choice on the ButtonGroup happens before the visibility refresh, which reads the
        // new pumpMode.
        pumpModeView?.choice = it
        updateViewVisibility()
    }

    fun getMPumpMode() : Int {
        Log.v("huao","getMPumpMode pumpMode:: "+pumpMode+" pumpModeView?.getChoice():: "+pumpModeView?.choice)
        // 优先使用设备上报的参数 30
        return (DroneController.pumpDevice.value as PumpDevice?)?.intParam(30) ?: pumpMode
    }
    fun setMSeedMode(it: Int) {
        seedMode = it
        seedModeView?.choice = it
        updateViewVisibility()
    }
    /**
     * The bound widget's choice wins over the field.
     */
    fun getMSeedMode() = seedModeView?.choice ?: seedMode

    fun setMSeedSpeed(spf: Float) {
        seedSpeed = spf
        seedSpeedView?.setData(spf)
    }
    fun getMSeedSpeed() = seedSpeed
    fun setMCentrifugalSize(it: Float) {
        centrifugalSize = it
        this.centrifugalSizeView?.setData(it)
    }
    fun getMCentrifugalSize() = centrifugalSize

    /**
     * Must run before the label view is clicked, because that click uses the lateinit activity.
     */
    fun setActivity(a: MainMapActivity) {
        this.activity = a
    }

    /**
     * The listener is dismissed and cleared on close, on material selection and on template
     * selection, so it has to be set again for each use.
     */
    fun setChangeListener(l: Dismissable) {
        listener = l
    }

    /** Collects [flow] in the view's lifecycle scope, handing each value to [block]. */
    fun <T> collectFlow(flow: kotlinx.coroutines.flow.Flow<T>, block: suspend (T) -> Unit) {
        launchInLifecycle {
            flow.collect { block(it) }
        }
    }

    /**
     * Runs the block in lifecycleScope, which is cancelled when the lifecycle reaches DESTROYED on
     * detach.
     */
    fun launchInLifecycle(block:  (suspend CoroutineScope.() -> Unit)) {
        lifecycleScope.launch {
            block()
        }
    }

    open fun applyTemplate(tem:TemplateData){
        // Selects the material whose id matches the template. If none matches,
        // selectedMaterialIndex keeps its previous value.
        for ((index, item) in materials.withIndex()) {
            if(item.id == tem.materialId) {
                selectedMaterialIndex = index
                spinnerView?.selectItem(index)
                break
            }
        }
        // Every template value goes through the setM* setters, so both the fields and the bound
        // widgets change.
        setMAutoHeight(tem.height)

        setMAutoSpeed(tem.autoSpeed)
        setMABSpeed(tem.speed)
        setMMaxSpeed(tem.maxSpeed)
        setMABWidth(tem.width)
        setMSprayFix(tem.pumpSize)
        setMSprayLMin(tem.sprayLMin)
        setMSprayValve(tem.valveSize.toFloat())
        setMSprayMlMu(tem.sprayMu)
        setMSprayKgMu(tem.seedMu)
        setMCentrifugalSize(tem.centrifugalSize.toFloat())
        setMSeedSpeed(tem.seedRotateSpeed.toFloat())
        setMPumpMode(tem.pumpMode)
        setMSeedMode(tem.seedMode)
        // In seed mode (isConnected), seedMu / 1000 goes to index 34 and seedRotateSpeed / 100 to
        // index 43. Otherwise sprayMu / 1000 and centrifugalSize / 100 are sent. For example, a
        // seedMu of 2000 becomes 2.0.
        if(PumpUtils.isConnected()){
            val kg = tem.seedMu
            DroneController.getDrone()?.setParam(kg / 1000f,34)
            val cs = tem.seedRotateSpeed
            DroneController.getDrone()?.setParam(cs / 100f,43)
        }else {
            val ml = tem.sprayMu
            DroneController.getDrone()?.setParam(ml/ 1000f,34)
            val cs = tem.centrifugalSize
            DroneController.getDrone()?.setParam(cs / 100f,43)
        }
    }

    /**
     * Moves the registry up to RESUMED. The LiveData observers become active and receive the
     * latest drone and template values.
     */
    override fun onViewAttachedToWindow(v: View) {
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
    }

    /**
     * Ends in DESTROYED. LiveData removes the observers tied to this owner, and lifecycleScope
     * jobs are cancelled.
     */
    override fun onViewDetachedFromWindow(v: View) {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
    }


    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    fun getMaterialId(): Long {
        // Returns −1 when no material is selected or the list is empty.
        return if(materials.isNotEmpty()&& selectedMaterialIndex != -1)materials[selectedMaterialIndex].id else -1L
    }
    fun getMaterialName(): String {
        // Returns an empty name in the same cases that getMaterialId returns −1.
        return if(materials.isNotEmpty()&& selectedMaterialIndex != -1)materials[selectedMaterialIndex].name else ""
    }

    fun <T> observeData(data: LiveData<T>, observer: Observer<T>) {
        // Bound to this view's lifecycle, so the observer runs only while the view is attached.
        data.observe(this, observer)
    }

    /**
     * The saved work templates (parameter records of type 2, the type saveTemplateData stores them
     * under): [pendingItems] and [pendingNames] are rebuilt from them, and their names are emitted.
     */
    fun getTemplateListFlow(): Flow<List<String>> = flow {
        // Keeps only the DroneParam entries from the first part of the fetch result.
        val records = DroneApiRepository.fetchList(2).first.filterIsInstance<DroneParam>()
        pendingItems.clear()
        pendingNames.clear()
        for (record in records) {
            // A record without a param string gets a TemplateParam with no TemplateData.
            val item = TemplateParam(record.paramId, record.paramName, record.param?.let { TemplateData.fromString(it) })
            item.localId = record.localId
            pendingItems.add(item)
            pendingNames.add(record.paramName)
        }
        // Emits a copy, so later rebuilds of pendingNames do not change a list already handed to a
        // collector.
        emit(ArrayList(pendingNames))
    }

    /**
     * The materials (parameter records of type 1, the type their edits are sent under): id and name
     * of each, with the parameters when the list carries them; a material without them is fetched
     * on selection.
     */
    fun getMaterialListFlow(): Flow<ArrayList<ChartData>> = flow {
        val records = DroneApiRepository.fetchList(1).first.filterIsInstance<DroneParam>()
        // Each material carries the record's localId, name, param string and type. The last
        // ChartData argument is null.
        emit(records.mapTo(ArrayList()) { ChartData(it.localId, it.paramName, it.param, it.type, null) })
    }

    companion object {
        const val DEFAULT_MODE = 0
    }

}
