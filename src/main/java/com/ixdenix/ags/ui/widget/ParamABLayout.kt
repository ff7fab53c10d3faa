/*
 * Builds the A/B operation parameter panel, copies the stored PumpUtils values into its widgets,
 * and keeps the speed and per-mu dosage ranges consistent with each other. onContextReady inflates
 * the layout and sets the lateinit binding, so it must run before any other method here.
 * onModeChanged routes each mode: 0 and 2 recompute the allowed speed, 1 recomputes the allowed
 * dosage, 3 sends navigation parameters to the drone, and 4 caps dosage by centrifugal disc size.
 * PumpUtils returns its results through callbacks into the companion functions, which clamp the
 * current value and set the widget range. Mode 4 writes maxMuLimit and centrifugalSizeChanged, and
 * updateAbMu reads them.
 */
package com.ixdenix.ags.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import com.ixdenix.ags.R
import com.ixdenix.ags.model.TemplateData
import app.ui.binding.ParamABBinding
import app.drone.DroneManager
import format.formatDouble
import navi.NaviParams
import app.common.LazyFactory
import app.drone2.PumpParamView
import app.breakpoint.PumpUtils
import app.common.Pair2
import app.core.SprayInfo
import app.drone2.SettingChangeListener
import java.math.RoundingMode

class ParamABLayout(context: Context, attrs: AttributeSet) : PumpParamView(context, attrs) {
    /**
     * Set once in onContextReady, and every later method reads widgets through it, so calling them
     * earlier throws.
     */
    lateinit var binding: ParamABBinding
    /**
     * Latest A/B selection from DroneManager.liveData. In mode 3 its non-null fields override the
     * widget values.
     */
    var sprayParams: SprayInfo? = null
    /**
     * Dosage cap from the last disc-size check in mode 4, stored at the widget's scale (the
     * one-decimal value times 1000).
     */
    private var maxMuLimit = 0f
    /**
     * True only while a disc size of 80, 90 or 100 is selected, which tells updateAbMu to apply
     * maxMuLimit.
     */
    private var centrifugalSizeChanged = false


    @SuppressLint("DefaultLocale")
    override fun onContextReady(context: Context) {
        // Inflated with attachToRoot false and then added by hand, so the view joins this layout
        // exactly once.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.view_param_ab,  this, false)

        addView(view)

        binding = ParamABBinding.bind(view)

        initData()

        bindSprayViews(binding.sprayMlMu, binding.sprayKgMu)
        bindSeedViews(binding.seedSpeed, binding.centrifugalSize)
        bindLabelView(binding.labelContainer, binding.labelText)

        setABSpeedView(binding.abSpeed)
        setABWidthView(binding.abWidth)
        setABHeightView(binding.abHeight)
        // The A/B speed and spray width go to the drone as they are set (parameters 24 and 23).
        binding.abSpeed.setListener(SettingChangeListener(this, 1))
        binding.abWidth.setListener(SettingChangeListener(this, 2))

        // Hands these views to the base class, which is assumed to update them from
        // updateAbFlowText and the mode logic.
        flowABTextView = binding.abFlowText
        sprayExtraBox = binding.sprayExtraBox
        updateAbFlowText()
        // Pump mode 3 shows the liters-per-minute field and 1 shows the fixed-amount field. Any
        // other mode leaves both as the layout defines them.
        when (PumpUtils.pumpMode) {
            3 -> {
                Log.v("huao", "paramABLayout: pumpControlType: ${PumpUtils.pumpMode}")
                binding.sprayLMin.visibility = View.VISIBLE
                binding.sprayFix.visibility = View.GONE
                setSprayLMinView(binding.sprayLMin)
            }
            1 -> {
                Log.v("huao", "paramABLayout: else pumpControlType: ${PumpUtils.pumpMode}")
                binding.sprayFix.visibility = View.VISIBLE
                binding.sprayLMin.visibility = View.GONE
                setSprayFixView(binding.sprayFix)
            }
        }
        setSprayValveView(binding.sprayValve)

        bindWorkParamSpinner(binding.workParamLabel, binding.workParamSpinner)
        bindSpinner(binding.spinner, binding.arrow, binding.spinnerContainer)

        setPumpModeView(binding.pumpMode)
        setSeedModeView(binding.seedMode)

        sprayBox = binding.sprayContainer
        seedBox = binding.seedContainer

        setMABSpeed(PumpUtils.abSpeed)
        setMABWidth(PumpUtils.abWidth)
        setMSeedSpeed(PumpUtils.seedSpeed)
        setMCentrifugalSize(PumpUtils.seedSpeed)

        setMSprayValve(PumpUtils.pumpValveSize)
        setMSprayFix(PumpUtils.pumpValveSize)
        // flowSize is divided by 1000 before display, so the field shows it at a thousandth of the
        // stored scale.
        setMSprayLMin(PumpUtils.flowSize / 1000f)
        setMSprayMlMu(PumpUtils.dosagePerMu)
        setMSprayKgMu(PumpUtils.dosagePerMu)

        // Runs after all setters, so the first range is computed from the restored values.
        updateSpeedAndMu()

        DroneManager.droneController()?.getWlParam()


        // Observed with this view as lifecycle owner. Each emission replaces sprayParams
        // wholesale.
        DroneManager.liveData.observe(this) { onAbPointsSelect ->
            this.sprayParams = onAbPointsSelect
        }

        collectFlow(DroneManager.stateFlow) {
        }

    }




    /**
     * Asks PumpUtils for the speed range that fits the current dosage and width. The callback
     * clamps the speed through updateAbSpeed.
     */
    fun updateSpeedAndMu() {
        Log.v("huao", "updateSpeedAndMu")
        val doseMu = getMu()
        PumpUtils.isConnected()
        // The dosage ceiling passed to PumpUtils is 200 when connected and 100 otherwise.
        val maxDoseLo = if (PumpUtils.isConnected()) 200.0 else 100.0
        PumpUtils.calcMuRange(doseMu, getMABSpeed(), getMABWidth(), maxDoseLo) { speedMin, speedMax, _, _ -> updateAbSpeed(this, Pair2(speedMin, speedMax)) }
    }

    /**
     * Does the reverse of updateSpeedAndMu: it asks for the dosage range at the current speed and
     * width, then clamps the dosage through updateAbMu.
     */
    fun updateMuForSpeed() {
        Log.v("huao", "updateMuForSpeed")
        val doseMu = getMu()
        PumpUtils.isConnected()
        val maxDoseLo = if (PumpUtils.isConnected()) 200.0 else 100.0
        PumpUtils.calcMuForSpeed(doseMu, getMABSpeed(), getMABWidth(), maxDoseLo) { _, _, muMin, muMax -> updateAbMu(this, Pair2(muMin, muMax)) }
    }


    @SuppressLint("DefaultLocale")
    override fun onModeChanged(mode: Int) {
        if (mode == NONE) {
            updateSpeedAndMu()
        } else if (mode == 1) {
            updateMuForSpeed()
        } else if (mode == 2) {
            updateSpeedAndMu()
        } else if (mode == 3) {
            // If there is no controller, apply is skipped and nothing is sent.
            DroneManager.droneController()?.apply {
                val isConnected = PumpUtils.isConnected()
                // A non-null sprayParams.sprayFix wins. Otherwise the fixed field is used when
                // disconnected and the valve field when connected.
                val dosage = if (!isConnected) {
                    sprayParams?.sprayFix ?: getMSprayFix()
                } else {
                    sprayParams?.sprayFix ?: getMSprayValve()
                }
                // The dosage ratio follows the same rule: ml-per-mu when disconnected, kg-per-mu
                // when connected.
                val ratio = if (!isConnected) {
                    sprayParams?.spray ?: getMSprayMlMu()
                } else {
                    sprayParams?.spray ?: getMSprayKgMu()
                }

                // naviId falls back to 0 without a selection, and rtk is always sent as 0.
                setNaviProperties2(
                    NaviParams(
                        height = getMABHeight(),
                        speed = sprayParams?.speed ?: getMABSpeed(),
                        width = sprayParams?.sprayWidth ?: getMABWidth(),
                        muDose = ratio,
                        sprayValve = dosage,
                        naviId = sprayParams?.naviId ?: 0,
                        rtk = 0
                    )
                )
            }
        } else if (mode == 4) {
            val curCentrifugalSize = binding.centrifugalSize.getValueFloat()
            Log.v("huao", "curCentrifugalSize:: $curCentrifugalSize")

            // At 70 or below there is no cap. The ml-per-mu range is reset and both ranges are
            // recomputed from the new values.
            if (curCentrifugalSize <= 70f) {
                binding.sprayMlMu.resetRange()
                centrifugalSizeChanged = false
                updateMuForSpeed()
                updateSpeedAndMu()
            } else {
                val selectCentrifugalSize = curCentrifugalSize.toInt()
                Log.v("huao", "chageMuByCentrifugalSize: ${curCentrifugalSize} selectCentrifugalSize : ${selectCentrifugalSize}")

                // Only disc sizes 80, 90 and 100 set a flow limit and mark centrifugalSizeChanged.
                // Any other size above 70 is treated like a size of 70 or below, with no cap.
                val maxFlowLimit = when (selectCentrifugalSize) {
                    80 -> { centrifugalSizeChanged = true; 17f }
                    90, 100 -> { centrifugalSizeChanged = true; 12.6f }
                    else -> {
                        binding.sprayMlMu.resetRange()
                        centrifugalSizeChanged = false
                        updateMuForSpeed()
                        updateSpeedAndMu()
                        // Returns from onModeChanged itself, so the cap computation below is
                        // skipped.
                        return
                    }
                }
                Log.v("huao", "maxFlowLimit:: $maxFlowLimit")
                val curSpeed = binding.abSpeed.getValueFloat()
                Log.v("huao", "curSpeed:: $curSpeed")
                Log.v("huao", "binding.abWidth:: ${binding.abWidth.getValueFloat()}")

                val curWorkWidth = binding.abWidth.getValueFloat()

                val lang = PumpUtils.getLanguageCode()

                // For these language codes, commas in the decimal strings below become periods
                // before parsing.
                val isCommaLanguage =
                    lang == "tr" || lang == "fr" || lang == "vi" || lang == "es" || lang == "km"

                val widthString = curWorkWidth.toString()
                val normalizedWidth = if (isCommaLanguage) widthString.replace(",", ".") else widthString
                val movaWidth1 = normalizedWidth.toFloat()

                // 按离心盘最大流量、喷幅和速度换算亩用量上限
                val maxMuLimit = maxFlowLimit * 666.6 / (movaWidth1 * curSpeed * 60)
                Log.v("huao", "maxMuLimit:: $maxMuLimit")
                // Rounded to one decimal and parsed back, so the cap stored at 1000 times scale
                // matches what the user sees, e.g. about 7.6 becomes 7600.
                var formatmaxMuLimit = maxMuLimit.formatDouble(1)
                if (isCommaLanguage) {
                    formatmaxMuLimit = formatmaxMuLimit.replace(",", ".")
                    Log.v("huao", "maxMuLimit.toString(1).toFloat() * 1000:: ${formatmaxMuLimit.toFloat() * 1000}")
                }
                binding.sprayMlMu.setMax(formatmaxMuLimit.toFloat() * 1000)
                this.maxMuLimit = formatmaxMuLimit.toFloat() * 1000
                Log.v("huao", "maxMuLimit.toFloat():: ${this.maxMuLimit}")
                if (centrifugalSizeChanged) {
                    Log.v("huao", "isCentrifugalSizeChange: $centrifugalSizeChanged")

                    // Dosage is recomputed first so that the speed range below is based on the
                    // capped dosage.
                    updateMuForSpeed()
                    updateSpeedAndMu()
                }
            }
        }
    }

    override fun applyTemplate(tem: TemplateData) {
        super.applyTemplate(tem)
        // The width goes to parameter 23 unchanged.
        tem.width.let {
            DroneManager.droneController()?.setParam(it, 23)
        }

        tem.speed.let {
            // The speed is rounded up to a whole number and capped at 10, e.g. 10.3 becomes 11 and
            // then 10.
            var speed = LazyFactory.round(it, 0, RoundingMode.UP).toFloat()
            if (speed > 10f) {
                speed = 10f
            }

            DroneManager.droneController()?.setParam(it, 24)
            // Parameter 16 is only raised, never lowered: it is sent only when PumpUtils.maxSpeed
            // is below the rounded speed.
            if (PumpUtils.maxSpeed < speed) {
                DroneManager.droneController()?.setParam(speed, 16)
            }
        }
    }


    companion object {
        @JvmStatic
        fun updateAbMu(paramABLayout: ParamABLayout, it: Pair2<*, *>) {
            Log.v("huao", "updateABMu value:: ${it.first.toString()} :: ${it.second}")
            Log.v("huao", "updateABMu value isCentrifugalSizeChange:: ${paramABLayout.centrifugalSizeChanged}")

            // A null bound means no range could be computed. The else branch then clears the
            // messages instead of clamping.
            if (it.first != null && it.second != null) {
                val min = (it.first as Number).toFloat()
                val max = (it.second as Number).toFloat()
                val oldMu = paramABLayout.getMu()

                // 超出范围时先按下限、再按上限收紧
                var newMu = when {
                    // Example: with range 2..8, a dosage of 10 becomes 8 and a dosage of 1 becomes
                    // 2.
                    oldMu in min..max -> oldMu
                    else -> oldMu.coerceAtLeast(min).coerceAtMost(max)
                }

                // When connected, the kg-per-mu field gets the value and range. Otherwise the
                // ml-per-mu field does.
                if (PumpUtils.isConnected()) {
                    paramABLayout.setMSprayKgMu(newMu)
                    paramABLayout.binding.sprayKgMu.setRange(
                        (it.first as Number).toFloat(),
                        (it.second as Number).toFloat()
                    )
                } else {
                    paramABLayout.setMSprayMlMu(newMu)
                    paramABLayout.binding.sprayMlMu.setRange(
                        (it.first as Number).toFloat(),
                        (it.second as Number).toFloat()
                    )
                }

                if (paramABLayout.centrifugalSizeChanged) {
                    Log.v("huao", "newMu :: $newMu maxShowMuLimit:: ${paramABLayout.maxMuLimit}")
                    val limit = paramABLayout.maxMuLimit
                    // If the clamped dosage is above the disc cap, e.g. 9000 against 7600, it
                    // drops to 7600 and the field is disabled.
                    if (newMu > limit) {
                        paramABLayout.binding.sprayMlMu.setEnable(false)
                        newMu = limit
                    } else {
                        paramABLayout.binding.sprayMlMu.setEnable(true)
                    }
                }

                // Writes again so that a value lowered by the cap replaces the one set above.
                if (PumpUtils.isConnected()) {
                    paramABLayout.setMSprayKgMu(newMu)
                    paramABLayout.binding.sprayKgMu.setRange(
                        (it.first as Number).toFloat(),
                        (it.second as Number).toFloat()
                    )
                } else {
                    paramABLayout.setMSprayMlMu(newMu)
                    paramABLayout.binding.sprayMlMu.setRange(
                        (it.first as Number).toFloat(),
                        (it.second as Number).toFloat()
                    )
                }

                if (paramABLayout.centrifugalSizeChanged) {
                    // If the computed upper bound is above the disc cap, the ml-per-mu range is
                    // narrowed to end at the cap.
                    if ((it.second as Number).toFloat() > paramABLayout.maxMuLimit) {
                        paramABLayout.binding.sprayMlMu.setRange(
                            (it.first as Number).toFloat(),
                            paramABLayout.maxMuLimit
                        )
                    }
                }
            } else {
                paramABLayout.binding.sprayMlMu.setMessage("")
                paramABLayout.binding.sprayKgMu.setMessage("")
            }
        }

        @JvmStatic
        fun updateAbSpeed(paramABLayout: ParamABLayout, it : Pair2<*, *>) {
            Log.v("huao", "updateABSpeed")
            if (it.first != null && it.second != null) {
                val min = (it.first as Number).toFloat()
                val max = (it.second as Number).toFloat()
                val oldSpeed = paramABLayout.getMABSpeed()

                // Clamped the same way as the dosage: an in-range speed is kept, and any other
                // speed is moved to the nearer bound.
                val newSpeed = when {
                    oldSpeed in min..max -> oldSpeed
                    else -> oldSpeed.coerceAtLeast(min).coerceAtMost(max)
                }

                paramABLayout.setMABSpeed(newSpeed)
                paramABLayout.binding.abSpeed.setRange(
                    (it.first as Number).toFloat(),
                    (it.second as Number).toFloat()
                )
            } else {
                paramABLayout.binding.abSpeed.setMessage("")
            }
        }
        /**
         * Mode value that onModeChanged handles like mode 2, recomputing the speed range.
         */
        const val NONE = 0
    }
}
