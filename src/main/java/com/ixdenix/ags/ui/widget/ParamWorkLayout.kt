/*
 * Displays and edits spraying and seeding work parameters inside a PumpParamView, and keeps the
 * per-mu rate and the speed inside ranges. onContextReady inflates the layout, hands its subviews
 * to the base class and requests a first rate range. The companion functions clamp the current
 * value into a received range, write it back and set the view bounds. A connected pump routes the
 * rate to the kg view, and otherwise to the ml view. onModeChanged recalculates on mode ids and
 * sets the centrifugal cap kept in centrifugalLimited and maxShowMu, which updateMuRange reads
 * when it next applies a range.
 */
package com.ixdenix.ags.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import app.blocks.AppState
import app.breakpoint.PumpUtils
import app.drone2.LayoutSizeCallback
import app.drone2.PumpParamView
import app.map2.ViewUtils
import app.ui.binding.ParamABBinding
import ags.liveData.DispatchingObserver
import com.google.gson.Gson
import com.ixdenix.ags.R
import com.ixdenix.ags.model.TemplateData

class ParamWorkLayout constructor(context: Context, attrs: AttributeSet) :
    PumpParamView(context, attrs) {


    /**
     * Set to true only in onModeChanged for centrifugal sizes 80, 90 and 100. While it is true,
     * updateMuRange caps the ml rate at maxShowMu and narrows that view's range.
     */
    private var centrifugalLimited = false
    /**
     * Upper rate for the ml view under the centrifugal cap, already scaled by 1000 from the
     * one-decimal limit string. It only has an effect while centrifugalLimited is true.
     */
    private var maxShowMu = 0f

    val gson = Gson()

    companion object {
        const val DEFAULT_TYPE = 0

        // A null on either bound clears the messages of both rate views and leaves their values
        // and ranges untouched. Otherwise the current rate is clamped, so with min 500, max 3000
        // and a current 3500 the target becomes 3000.
        fun updateMuRange(layout: ParamWorkLayout, value: Pair<Number?, Number?>) {
            if (value.first == null || value.second == null) {
                layout.binding.sprayMlMuView.setMessage("")
                layout.binding.sprayKgMuView.setMessage("")
                return
            }
            var minMu = value.first!!.toFloat()
            var maxMu = value.second!!.toFloat()
            val newMu = layout.getMu()
            Log.v("jinlan", "minMu :: " + minMu + " maxMu :: " + maxMu + " newMu:: " + newMu)

            // 超出范围时取最近的边界值
            var targetMu = newMu
            // The value is raised to minMu first and then lowered to maxMu, so if minMu exceeded
            // maxMu the result would end at maxMu.
            if (!(minMu <= newMu && newMu <= maxMu)) {
                if (newMu < minMu) {
                    minMu
                } else {
                    newMu
                }.let {
                    if (it > maxMu) {
                        maxMu
                    } else {
                        it
                    }
                }.let { targetMu = it }
            }

            Log.v("jinlan", "isSeedWorkType " + PumpUtils.isConnected())
            if (PumpUtils.isConnected()) {
                layout.setMSprayKgMu(targetMu)
                layout.binding.sprayKgMuView.setRange(minMu, maxMu)
            } else {
                Log.v("jinlan", "updateMu newMu :: " + targetMu)
                layout.setMSprayMlMu(targetMu)
                layout.binding.sprayMlMuView.setRange(minMu, maxMu)
            }
            // The cap comes after the first write, so the view gets the plain clamped value and
            // then the capped one. With maxShowMu 2200, a target of 3000 becomes 2200 and the ml
            // view is disabled. Only the ml view's enabled state is toggled, even when the kg view
            // is in use.
            if (layout.centrifugalLimited) {
                if (targetMu > layout.maxShowMu) {
                    layout.binding.sprayMlMuView.setEnable(false)
                    targetMu = layout.maxShowMu
                } else {
                    layout.binding.sprayMlMuView.setEnable(true)
                }
            }

            // Second write, with the possibly capped target; the range here is still the full min
            // to max.
            if (PumpUtils.isConnected()) {
                layout.setMSprayKgMu(targetMu)
                layout.binding.sprayKgMuView.setRange(minMu, maxMu)
            } else {
                Log.v("jinlan", "auto flow newMu 222 :: " + targetMu +" value.first!! :: " + value.first!!.toFloat() + " value.second!! :: " +  value.second!!.toFloat())
                layout.setMSprayMlMu(targetMu)
                layout.binding.sprayMlMuView.setRange(value.first!!.toFloat(), value.second!!.toFloat())
            }
            // The ml range's upper bound is lowered to the cap, so bounds of 500 to 3000 with a
            // cap of 2200 end as 500 to 2200. This runs whether or not the pump is connected.
            if (layout.centrifugalLimited && value.second!!.toFloat() > layout.maxShowMu){
                layout.binding.sprayMlMuView.setRange(
                    value.first!!.toFloat(),
                    layout.maxShowMu
                )
            }
        }

        // Applies the same clamp as updateMuRange to autoSpeed, without the cap step. A null bound
        // only clears the speed message, and a speed of 12 with a range of 1 to 10 is set to 10
        // before the range is applied.
        fun updateSpeedRange(layout: ParamWorkLayout, value: Pair<Number?, Number?>) {
            if (value.first == null || value.second == null) {
                layout.binding.speedView.setMessage("")
                return
            }
            var minSpeed = value.first!!.toFloat()
            var maxSpeed = value.second!!.toFloat()

            val newSpeed = layout.autoSpeed

            // 超出范围时取最近的边界值
            var targetSpeed = newSpeed
            if (!(minSpeed <= newSpeed && newSpeed <= maxSpeed)) {
                if (newSpeed < minSpeed) {
                    minSpeed
                } else {
                    newSpeed
                }.let {
                    if (it > maxSpeed) {
                        maxSpeed
                    } else {
                        it
                    }
                }.let { targetSpeed = it }
            }
            layout.setMAutoSpeed(targetSpeed)
            Log.v("jinlan", "updateSpeed newSpeed value.first :: " + value.first + " value.second :: " + value.second)
            layout.binding.speedView.setRange(value.first!!.toFloat(), value.second!!.toFloat())


        }
    }

    /**
     * Assigned in onContextReady. The companion functions and the methods here that touch binding
     * throw UninitializedPropertyAccessException if they are called before that.
     */
    lateinit var binding: ParamABBinding

    override fun onContextReady(context: Context) {
        Log.v("jinlan", "enter initUser")
        val inflater = LayoutInflater.from(context)
        // Inflated with attachToRoot false and added explicitly, so the returned view is the
        // layout root and can be passed to bind.
        val view = inflater.inflate(R.layout.param_ab, this, false)
        addView(view)

        binding = ParamABBinding.bind(view)
        // A TextView scrolls its marquee only while it is selected.
        binding.marqueeText.isSelected = true

        bindSprayViews(binding.sprayMlMuView, binding.sprayKgMuView)

        /** 播种机*/
        bindSeedViews(binding.seedMlMuView, binding.seedMuView)

        setAutoHeightView(binding.autoHeightView)
        setAutoSpeedView(binding.speedView)


        bindLabelView(binding.abHeightLayout, binding.abHeightLabel)
        bindSpinner(binding.pumpSpinner, binding.spinnerArrow, binding.spinnerBox)

        bindWorkParamSpinner(
            binding.workParamLabel,
            binding.workParamSpinner
        )
        // Mode 3 shows sprayLMinView and mode 2 shows sprayFixView. Any other mode keeps both at
        // their layout visibility and hands neither to the base class.
        if (PumpUtils.pumpMode == 3) {
            Log.v("jinlan", "paramWorkLayout: pumpControlType: " + PumpUtils.pumpMode)
            binding.sprayLMinView.visibility = VISIBLE
            binding.sprayFixView.visibility = GONE
            setSprayLMinView(binding.sprayLMinView)
        } else if (PumpUtils.pumpMode == 2) {
            Log.v("jinlan", "paramWorkLayout else: pumpControlType: " + PumpUtils.pumpMode)
            binding.sprayFixView.visibility = VISIBLE
            binding.sprayLMinView.visibility = GONE
            setSprayFixView(binding.sprayFixView)
        }
        setSprayValveView(binding.sprayValveView)

        setPumpModeView(binding.pumpModeGroup)
        setSeedModeView(binding.seedModeGroup)

        sprayBox = binding.sprayBox
        seedBox = binding.seedBox
        pumpExtraBox = binding.pumpExtraBox
        autoFlowText = binding.autoFlowText


        updateAutoFlowText()
        // Re-applies the inherited autoWidth so its text is shown before the first rate range
        // request.
        setMAutoWidth(autoWidth)
        refreshMu()
        observeData(AppState.current, DispatchingObserver(18, this))
    }

    /**
     * Recalculates from the current rate, speed and width. The rate upper bound passed on is 200
     * with a connected pump and 100 otherwise.
     */
    fun updateMuForSpeed() {
        Log.v("jinlan", "updateMuForSpeed mu :: " + getMu() + " speed :: " + getMAutoSpeed())
        var muMax = 100.0
        if (PumpUtils.isConnected()) {
            muMax = 200.0
        }
        PumpUtils.calcMuForSpeed(
            getMu(),
            getMAutoSpeed(),
            autoWidth,
            muMax,
            block = LayoutSizeCallback(this, 0)
        )
    }

    /**
     * Called once new speed and mu ranges are applied (which may have clamped the values): the
     * flow readout follows the values now shown.
     */
    fun refreshRanges() {
        updateAutoFlowText()
    }

    fun setMAutoWidth(value: Float) {
        autoWidth = value
        binding.autoWidthText.text = ViewUtils.formatFloat(autoWidth, 1)
    }

    /**
     * Uses the same bound rule as updateMuForSpeed, but reads autoSpeed directly where that method
     * calls getMAutoSpeed().
     */
    fun refreshMu(){
        var muMax = 100.0
        if (PumpUtils.isConnected()) {
            muMax = 200.0
        }

        PumpUtils.calcMuRange(
            getMu(),
            autoSpeed,
            autoWidth,
            muMax,
            callback = LayoutSizeCallback(this, 1)
        )
    }

    /**
     * Id 51 recomputes the rate from speed, id 52 requests the rate range, and id 4 re-evaluates
     * the centrifugal cap from the seed view's value. Other ids do nothing.
     */
    override fun onModeChanged(id: Int) {
        when (id) {
            51 -> {
                updateMuForSpeed()
            }

            52 -> {
                refreshMu()
            }

            4 -> {
                var curCentrifugalSize =binding.seedMuView.getValueFloat()
                Log.v("jinlan", "curCentrifugalSize:: " + curCentrifugalSize)
                // At 70 or below the cap is lifted: the ml range is reset and centrifugalLimited
                // is cleared before recomputing, so updateMuRange stops capping.
                if (curCentrifugalSize <=  70f) {
                    binding.sprayMlMuView.resetRange()
                    centrifugalLimited = false
                    updateMuForSpeed()
                    refreshMu()
                }else{
                    // toInt truncates, so a value such as 80.5 counts as 80.
                    val i = curCentrifugalSize.toInt()
                    Log.v("jinlan", "chageMuByCentrifugalSize: " + curCentrifugalSize + " selectCentrifugalSize : " + i)
                    var maxFlowLimit = 0f
                    // Only sizes 80, 90 and 100 turn the limit on; any other size above 70 is
                    // treated like a size of 70 or below, with no flow cap.
                    when (i) {
                        80 -> {
                            centrifugalLimited = true
                            maxFlowLimit = 17f
                        }
                        90 -> {
                            centrifugalLimited = true
                            maxFlowLimit = 12.6f
                        }
                        100 -> {
                            centrifugalLimited = true
                            maxFlowLimit = 12.6f
                        }
                        else -> {
                            binding.sprayMlMuView.resetRange()
                            centrifugalLimited = false
                            updateMuForSpeed()
                            refreshMu()
                            return
                        }
                    }
                    Log.v("jinlan", "maxFlowLimit:: " + maxFlowLimit)
                    var curSpeed =binding.speedView.getValueFloat()
                    Log.v("jinlan", "curSpeed:: " + curSpeed)
                   Log.v("jinlan", "binding.abWidth:: " + binding.autoWidthText.text)
                    Log.v("jinlan", "getCurrentLanguage :: " + PumpUtils.getLanguageCode() )
                    // The width is read back from its display text, which setMAutoWidth fills with
                    // one decimal.
                    var autoWidthStrValue = binding.autoWidthText.text.toString()
                    // 这些语言的小数点格式化为逗号
                    if (PumpUtils.getLanguageCode() == "tr"||PumpUtils.getLanguageCode() == "fr"||PumpUtils.getLanguageCode() == "vi"||PumpUtils.getLanguageCode() == "es"||PumpUtils.getLanguageCode() == "km") {
                        // String.toFloat only accepts a dot as the decimal separator and would
                        // throw NumberFormatException on the comma form.
                        autoWidthStrValue = autoWidthStrValue.replace(",", ".")
                    }
                    Log.v("jinlan", "autoWidth :: " + autoWidthStrValue)
                    // 666.6 平方米/亩
                    var maxMuLimit = maxFlowLimit * 666.6 / (autoWidthStrValue.toFloat() * curSpeed * 60)
                    Log.v("jinlan", "maxMuLimit:: " + maxMuLimit)
                    Log.v("jinlan", "maxMuLimit.toString(1):: " + ViewUtils.formatDouble(maxMuLimit.toDouble(),1))
                    // Reduced to one decimal before the ×1000 scaling, so the ml view's max and
                    // maxShowMu come from the same string; a string of 7.6 gives 7600.
                    var maxMuStr = ViewUtils.formatDouble(maxMuLimit.toDouble(),1)
                    if (PumpUtils.getLanguageCode() == "tr"||PumpUtils.getLanguageCode() == "fr"||PumpUtils.getLanguageCode() == "vi"||PumpUtils.getLanguageCode() == "es"||PumpUtils.getLanguageCode() == "km") {
                        maxMuStr = maxMuStr.replace(",", ".")
                        Log.v("jinlan", "maxMuLimit.toString(1).toFloat() * 1000:: " + (maxMuStr.toFloat() * 1000))
                    }




                    binding.sprayMlMuView.setMax(maxMuStr.toFloat() * 1000)
                    maxShowMu = maxMuStr.toFloat() * 1000
                    Log.v("jinlan", "maxShowMuLimit:: " + maxShowMu)
                    // centrifugalLimited and maxShowMu are both set before these calls, so
                    // anything that reads them afterwards, such as updateMuRange, sees the new
                    // cap.
                    if (centrifugalLimited) {
                        Log.v("jinlan", "isCentrifugalSizeChange: " + centrifugalLimited)
                        updateMuForSpeed()
                        refreshMu()
                    }
                }

            }
        }
    }

    override fun applyTemplate(tem: TemplateData) {
        // super runs first, so refreshMu reads whatever rate, speed and width the template leaves
        // in place.
        super.applyTemplate(tem)
        refreshMu()
    }
}
