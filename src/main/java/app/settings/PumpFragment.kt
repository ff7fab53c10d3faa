/*
 * Builds the pump settings screen. It inflates a scrolling list of entries, registers
 * FragmentObserver instances for drone status, pump data, span data and drone type, and opens a
 * calibration, settings or chart popup for each tapped entry. The observers write pump1Connected,
 * pump2Connected and droneType back into this fragment, and onClick reads them to choose a
 * calibration dialog. Most entries do nothing while AppState.droneController is null.
 */
package app.settings

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.blocks.AppState
import app.breakpoint.PumpUtils
import app.ui.binding.ScrollTextBinding
import app.view.ViewProvider
import app.drone.BaseActivity
import app.calibration.PumpSettingsFragment
import app.calibration.LinePumpView
import app.calibration.PumpCalibPopup
import app.calibration.PumpCalibDialog
import app.calibration.ListPage
import app.calibration.CalibInfoPopup
import app.calibration.PumpCalibPopupAlt

class PumpFragment(binding: BaseActivity) : BaseFragment(0), View.OnClickListener {
    val tag = "SprayComponent"
    /**
     * Both flags start false and are raised only by FragmentObserver. Nothing in this class resets
     * them, so they last for the fragment's lifetime.
     */
    var pump1Connected = false
    var pump2Connected = false
    /**
     * Empty until a drone type arrives, so calibText takes the non-Z70 branch before then.
     */
    var droneType: String = ""

    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup): ViewProvider {
        return ScrollTextBinding.inflate(inflater, parent, false)
    }

    override fun onViewCreated() {
        Log.d(tag, "onViewCreated: enter")
        val binding = getBinding() as ScrollTextBinding
        binding.listText.setOnClickListener(this)
        binding.pumpCalibText.setOnClickListener(this)
        binding.calibText.setOnClickListener(this)
        binding.linePump2Text.setOnClickListener(this)
        binding.pumpSettingsText.setOnClickListener(this)
        binding.pumpCalibAltText.setOnClickListener(this)
        binding.linePumpText.setOnClickListener(this)
        // The resumeTask call here and the pauseTask call below surround the first three observer
        // registrations. With no controller, both calls are skipped.
        AppState.droneController?.resumeTask()

        // Without a connection, the range comes from the last cached pump data, with 0 for missing
        // values. If none was ever received, it reads 0.0~0.0(L/min).
        if (!AppState.isConnected) {
            binding.flowRangeText.setText(("${AppState.pumpData.value?.gain ?: 0F}~${AppState.pumpData.value?.offset ?: 0F}(L/min)"))
        }
        binding.connectedRow.setVisibility(if (AppState.isConnected) View.VISIBLE else View.GONE)
        
        // LiveData replays its current value to a new observer once the owner is started, so these
        // observers also see values that arrived before this screen opened.
        viewModelObserve(AppState.droneStatus, FragmentObserver(this, 0))
        viewModelObserve(AppState.pumpData, FragmentObserver(this, 1))
        viewModelObserve(AppState.spanData, FragmentObserver(this, 2))


        AppState.droneController?.pauseTask()

        viewModelObserve(AppState.droneInfo, FragmentObserver(this, 3))
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.listText -> {
                // Three entries store showPumpCalib as false and calibText stores true in the
                // configEFT preferences before a popup opens. apply updates memory at once and
                // writes to disk later.
                requireContext().getSharedPreferences("configEFT", Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean(
                        "showPumpCalib",
                        false
                    )
                    .apply()
                if (AppState.droneController != null) {
                    // Both limits start at -1 until the form's inputs are read.
                    val page = ListPage(requireContext(), 0b01)
                    page.lowerLimit = -1
                    page.upperLimit = -1
                    page.show()
                }
            }

            R.id.pumpCalibText -> {
                requireContext().getSharedPreferences("configEFT", Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean(
                        "showPumpCalib",
                        false
                    )
                    .apply()
                if (AppState.droneController != null) {
                    PumpCalibPopup(requireContext(), 0b00).show()
                }
            }

            R.id.pumpSettingsText -> {
                if (AppState.droneController != null) {
                    PumpSettingsFragment(requireContext()).show()
                }
            }

            R.id.pumpCalibAltText -> {
                requireContext().getSharedPreferences("configEFT", Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean(
                        "showPumpCalib",
                        false
                    )
                    .apply()
                if (AppState.droneController != null) {
                    PumpCalibPopupAlt(requireContext(), 0b00).show()
                }
            }

            R.id.calibText -> {
                requireContext().getSharedPreferences("configEFT", Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean(
                        "showPumpCalib",
                        true
                    )
                    .apply()
                PumpUtils.logAndRecord("recvPump1:: $pump1Connected" + "recvPump2:: $pump2Connected")
                // For Z70, a controller is required: any connected pump shows CalibInfoPopup, and
                // no connected pump shows PumpCalibPopup in mode 0b01. Other types skip the
                // controller check and show PumpCalibPopup 0b01 with no pump, or PumpCalibDialog
                // 0b00 when at least one pump is connected.
                if (droneType == "Z70") {
                    if (AppState.droneController != null) {
                        if (pump1Connected || pump2Connected) {
                            CalibInfoPopup(requireContext()).show()
                        } else {
                            PumpCalibPopup(requireContext(), 0b01).show()
                        }
                    }
                } else {
                    if (!pump1Connected && !pump2Connected) {
                        PumpCalibPopup(requireContext(), 0b01).show()
                    } else {
                        PumpCalibDialog(requireContext(), 0b00).show()
                    }
                }
            }
            // Both chart entries open LinePumpView, with 0b00 here and 0b01 for linePumpText.
            R.id.linePump2Text  ->{
                            if (AppState.droneController != null) {
                                Log.v("huao", "enter: PopupViewLinePumpChart2: " + pump2Connected)
                                LinePumpView(requireContext(), 0b00).show()
                            }
            }
            R.id.linePumpText  ->{


                            if (AppState.droneController != null) {
                                LinePumpView(requireContext(), 0b01).show()
                            }
            }
        }
    }


}
