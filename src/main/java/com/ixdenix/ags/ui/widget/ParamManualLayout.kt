/*
 * Builds the manual parameter panel by inflating a layout, handing its child views to the
 * PumpParamView binding methods, showing the spray input that matches the current pump mode, and
 * loading starting values from PumpUtils. The binding is lateinit, so onModeChanged throws
 * UninitializedPropertyAccessException if it is called before onContextReady. In mode 4,
 * onModeChanged caps the maximum of inputFive using the centrifugal size from inputOne, the speed
 * from inputTwo and the AB width. applyTemplate lets the base class apply the template first, then
 * sends the template's max speed as parameter 16.
 */
package com.ixdenix.ags.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import app.drone2.PumpParamView
import com.ixdenix.ags.R
import com.ixdenix.ags.model.TemplateData
import app.ui.binding.SettingsBinding
import app.breakpoint.PumpUtils
import app.blocks.AppState
import app.map2.ViewUtils
import app.drone2.SettingChangeListener

class ParamManualLayout(context: Context, attrs: AttributeSet) : PumpParamView(context, attrs) {

    /**
     * Last dosage cap given to inputFive, scaled by 1000; it is written only in onModeChanged.
     */
    private var maxMuLimit = 0f
    /**
     * Set true only when the centrifugal size is 80, 90 or 100, and reset to false whenever the
     * cap is cleared.
     */
    private var pendingUpdate = false

    private lateinit var binding: SettingsBinding

    override fun onContextReady(context: Context) {
        val inflater = LayoutInflater.from(context)
        // The view is inflated with attachToRoot false and then added once by addView, so it is
        // not attached twice.
        val mRoot = inflater.inflate(R.layout.layout_manual_params, this, false)

        addView(mRoot)

        // 调用生成的 bind 方法
        binding = SettingsBinding.bind(mRoot)
        initData()

        
        bindSprayViews(binding.inputFive, binding.inputThree)
        bindSeedViews(binding.inputFour, binding.inputOne)

        // Only the values 1, 2 and 3 change visibility, and 2 hides both inputSix and inputSeven.
        // Any other value leaves both views as the layout inflated them.
        val pumpMode = PumpUtils.pumpMode
        if (pumpMode == 3) {
            //获取泵模式：1定量，2定转速，3定流量喷洒
            Log.e("huao","paramManualLayout: pumpControlType: "+PumpUtils.pumpMode)
            binding.inputSeven.visibility = View.VISIBLE
            binding.inputSix.visibility =  View.GONE
            setSprayLMinView(binding.inputSeven)
        } else if (pumpMode == 1) {
            //获取泵模式：1定量，2定转速，3定流量喷洒
            Log.e("huao","paramManualLayout else: pumpControlType: "+PumpUtils.pumpMode)
            binding.inputSix.visibility = View.VISIBLE
            binding.inputSeven.visibility =  View.GONE
            setSprayFixView(binding.inputSix)
        }else if (pumpMode == 2) {
            //获取泵模式：1定量，2定转速，3定流量喷洒
            Log.e("huao","paramManualLayout else else: pumpControlType: "+PumpUtils.pumpMode)
            binding.inputSix.visibility = View.GONE
            binding.inputSeven.visibility = View.GONE
        }
        setSprayValveView(binding.inputEight)

        // These two fields are assigned before updateAbFlowText is called on the next line.
        flowABTextView = binding.footerText
        sprayExtraBox = binding.bottomLayout
        updateAbFlowText()

        bindLabelView(binding.sectionFour, binding.headingText)
        setMaxSpeedView(binding.inputTwo)
        // The speed limit and the spray amount go to the drone as they are set (parameters 16 and 34).
        binding.inputTwo.setListener(SettingChangeListener(this, 6))
        binding.inputFive.setListener(SettingChangeListener(this, 7))

        bindWorkParamSpinner(binding.captionText, binding.workSpinner)
        bindSpinner(binding.spinnerView, binding.iconView, binding.sectionOne)
        setPumpModeView(binding.buttonGroupOne)
        setSeedModeView(binding.buttonGroupTwo)
        sprayBox = binding.sectionThree
        seedBox = binding.sectionTwo

        // The starting values are read from PumpUtils, and the flow size is divided by 1000, so
        // 2500 becomes 2.5.
        setMMaxSpeed(PumpUtils.maxSpeed)
        setMSeedSpeed(PumpUtils.wheelSpeed)
        setMCentrifugalSize(PumpUtils.wheelSpeed)

        setMSprayValve(PumpUtils.pumpValveSize)
        setMSprayFix(PumpUtils.pumpValveSize)
        setMSprayLMin(PumpUtils.flowSize / 1000f)
        setMSprayMlMu(PumpUtils.dosagePerMu)
        setMSprayKgMu(PumpUtils.dosagePerMu)


        Log.e("huao","AptypeUtil.getPumpMode():: "+PumpUtils.pumpMode)
        setMPumpMode(PumpUtils.pumpMode)
        setMSeedMode(PumpUtils.pumpMode)


        // The exact float match with 13.8f sets the switch off. Any other value, including 0,
        // turns the switch on and shows inputTwo.
        if (PumpUtils.maxSpeed == 13.8f) {
            // 关闭
            binding.toggleSwitch.isChecked = false
            binding.inputTwo.visibility = View.GONE
        } else {
            // 开启
            binding.toggleSwitch.isChecked = true
            binding.inputTwo.visibility = View.VISIBLE

        }

        // Toggling the switch shows or hides inputTwo; switching it off also sends 13.8, the value
        // read back above as the limit being off.
        binding.toggleSwitch.setOnCheckedChangeListener { _, isChecked ->
            // isChecked = true 开启，false 关闭
            if (!isChecked) {
                // 关闭
                binding.inputTwo.visibility = View.GONE
                // The safe call means nothing is sent when there is no drone controller. Switching
                // back on sends nothing here.
                AppState.getDroneController()?.setParam(13.8f, 16)
            } else {
                // 开启
                binding.inputTwo.visibility = View.VISIBLE
            }
        }

        // Each change of AppState.status reruns updateAutoFlowText.
        observeData(AppState.status) {
            updateAutoFlowText()
        }

    }

    override fun onModeChanged(mode: Int) {

        // Only mode 4 is handled, and every other mode leaves the panel unchanged.
        if (mode == 4) {
            val curCentrifugalSize = binding.inputOne.getValueFloat()
            Log.v("huao","curCentrifugalSize:: $curCentrifugalSize")
            // Sizes of 70 or less remove the cap, and the flow texts are refreshed right away.
            if( curCentrifugalSize <= 70 ) {
                binding.inputFive.resetRange()
                pendingUpdate = false
                updateAbFlowText()
                updateAutoFlowText()
            }else{
                // The size is truncated toward zero, so only the values 80, 90 and 100 set a flow
                // cap. Any other size resets the max of inputFive and clears pendingUpdate.
                val selectCentrifugalSize = curCentrifugalSize.toInt()
                Log.v("huao","chageMuByCentrifugalSize: "+curCentrifugalSize +" selectCentrifugalSize : "+selectCentrifugalSize)

                   // The value stays 0 only on the else path, which returns before it is used.
                   var maxFlowLimit = 0f
                when (selectCentrifugalSize) {

                    80 -> {
                        pendingUpdate = true
                        maxFlowLimit = 17f
                    }

                    90 -> {
                        pendingUpdate = true
                        maxFlowLimit = 12.6f
                    }

                    100 -> {
                        pendingUpdate = true
                        maxFlowLimit = 12.6f
                    }

                    else -> {
                        binding.inputFive.resetRange()
                        pendingUpdate = false
                        updateAbFlowText()
                        updateAutoFlowText()
                        return

                    }
                }
                Log.v("huao","maxFlowLimit:: "+maxFlowLimit)
                // The speed is taken from the current value of inputTwo, even when the switch
                // hides it.
                val curSpeed = binding.inputTwo.getValueFloat()
                // The width is rounded to one decimal. For the listed languages it is formatted
                // again and any comma becomes a dot, so that toFloat can parse it.
                var MABWidth = ViewUtils.formatFloat(getMABWidth(), 1)
                if (PumpUtils.getLanguageCode().equals("tr") || PumpUtils.getLanguageCode().equals("fr")|| PumpUtils.getLanguageCode().equals("vi")|| PumpUtils.getLanguageCode().equals("es")|| PumpUtils.getLanguageCode().equals("km") ) {
                   // 使用 String.format 专门用于处理格式化字符串
                    MABWidth = String.format("%.1f", getMABWidth()).replace(",",".")
                }

                Log.v("huao","curSpeed:: "+curSpeed)
                Log.v("huao","binding.getMABWidth():: "+getMABWidth())
                Log.v("huao","binding.manualWidth():: "+MABWidth)


                // Per-mu dosage cap from the flow cap: flowLimit (L/min) * 666.6 (m² per mu) /
                // (width m * speed m/s * 60 s). Example: 17 * 666.6 / (5.0 * 5.0 * 60) ≈ 7.55. If
                // the speed or width is 0, the division gives Infinity.
                val muLimit = maxFlowLimit * 666.6 / (MABWidth.toFloat() * curSpeed *60)

                Log.v("huao","maxMuLimit:: "+muLimit)

                // The dosage cap is rounded to one decimal and made parse-safe in the same way,
                // then scaled by 1000, so a text of 7.6 becomes 7600.
                var toString = ViewUtils.formatDouble(muLimit,1)
                if (PumpUtils.getLanguageCode().equals("tr") || PumpUtils.getLanguageCode().equals("fr")|| PumpUtils.getLanguageCode().equals("vi")|| PumpUtils.getLanguageCode().equals("es")|| PumpUtils.getLanguageCode().equals("km") ) {
                    toString = toString.replace(",",".")
                    Log.v("huao","maxMuLimit.toString(1).toFloat() * 1000:: "+toString.toFloat()*1000)
                }

                // The field below stores the same scaled cap that is given to inputFive here.
                binding.inputFive.setMax(toString.toFloat()*1000)
                maxMuLimit = toString.toFloat() * 1000

                Log.v("huao","maxMuLimit.toFloat():: "+maxMuLimit)

                // Only after a matched size are the flow texts refreshed.
                if (pendingUpdate) {
                    updateAbFlowText()
                    updateAutoFlowText()
                }
            }



        }

    }

    /**
     * The max speed is sent whatever the state of the speed-limit switch, and nothing is sent when
     * there is no controller.
     */
    override fun applyTemplate(tem: TemplateData) {
        super.applyTemplate(tem)
        val maxSpeed = tem.maxSpeed
        AppState.getDroneController()?.setParam(maxSpeed, 16)
    }

}
