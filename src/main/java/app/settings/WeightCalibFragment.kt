package app.settings

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.blocks.AppState
import app.blocks.ui.ChangeObserver
import app.calibration.CalibrationFragment
import app.calibration.ListPage
import app.calibration.WeightCalibrationFragment
import app.ui.binding.ButtonPanelBinding
import app.view.ViewProvider
import com.ixdenix.ags.R
import com.ixdenix.ags.ui.widget.EFTButtonGroup

/**
 * The load weight section of the settings panel (page 7): the drone model (droneTypeInfo) sets the
 * load cap, the aptype table gives the max load (parameter 69) and the selected model (parameter 70),
 * and the weight readings of the load cells are shown as they arrive. Its title row opens the weight
 * calibration, its subtitle row the load cells' calibration, its max load row the max load setting.
 */
class WeightCalibFragment : BaseFragment(0) {
    val logTag = "WeightCalibFragment"

    /** The drone model's name, as the type report gives it ("Z20", "Z30", ...). */
    var weightText: String = ""

    /** The model's load class in kg (20 for Z20), set when the model is known. */
    var calibValue = 0

    /** The models the button group offers, and their ids (the values of parameter 70). */
    val channelNames = arrayOf("Z20", "Z30", "Z50", "Z70")
    val modeIds = intArrayOf(20, 30, 50, 70)

    // The JVM name keeps the getter apart from BaseFragment.getBinding().
    @get:JvmName("viewBinding")
    val binding: ViewProvider get() = getBinding()

    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup): ViewProvider {
        val v = inflater.inflate(R.layout.fragment_weight_calib, parent, false)
        return ButtonPanelBinding(
            v as LinearLayout, v.findViewById<TextView>(R.id.weight_primary),
            v.findViewById<TextView>(R.id.weight_readings), v.findViewById<TextView>(R.id.weight_title),
            v.findViewById<TextView>(R.id.weight_subtitle), v.findViewById<TextView>(R.id.weight_status),
            v.findViewById<TextView>(R.id.weight_max_load), v.findViewById<EFTButtonGroup>(R.id.weight_source_group)
        )
    }

    override fun onViewCreated() {
        // The model comes first so the load cap is applied against the aptype table that follows.
        viewModelObserve(AppState.droneInfo, DroneTypeObserver(this, 0))
        viewModelObserve(AppState.aptypeData, DroneTypeObserver(this, 1))
        viewModelObserve(AppState.aptypeData, DroneTypeObserver(this, 2))
        viewModelObserve(AppState.deviceWeightData, ChangeObserver(this, 3, null))
        AppState.drone?.queryParams()
        // the calibration row opens the weight calibration, the load cell row the cells' k values
        // (CalibrationFragment, k1..k4 as the readings show them), the max load row its setting
        (binding as ButtonPanelBinding).titleText.setOnClickListener { WeightCalibrationFragment(requireContext()).show() }
        (binding as ButtonPanelBinding).footerText.setOnClickListener { ListPage(requireContext(), 0).show() }
        (binding as ButtonPanelBinding).subtitleText.setOnClickListener { CalibrationFragment(requireContext()).show() }
    }
}
