/*
 * Feeds LiveData from AppState into PumpFragment by index: 0 is drone status, 1 is the pump flow
 * range, 2 is the span table of devices, and any other index is the drone type. In this class,
 * indices 0 and 2 only ever set the owner's pump1Connected and pump2Connected flags to true. Index
 * 2 then enables or disables the two pump buttons from those flags. Values are cast without a type
 * check, so each index must match the LiveData it is registered on.
 */
package app.settings

import android.util.Log
import android.util.SparseArray
import android.view.View
import androidx.lifecycle.Observer
import app.blocks.SpanCache
import app.breakpoint.PumpUtils
import app.core.DroneInfo2
import app.core.DroneStatus
import app.core.RecordKey
import app.core.WaveformFrame
import app.ui.binding.ScrollTextBinding

class FragmentObserver(
    private val  owner: PumpFragment,
    private val  index: Int,
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (index) {
            0 -> {
                // A null status is ignored. A devNum of 1 or 2 marks that pump as connected, and
                // any other device number changes nothing.
                val it = value as DroneStatus?
                val it1 = it
                if (it1 != null) {
                    if (!owner.pump1Connected && it1.devNum == 1.toShort()) {
                        owner.pump1Connected = true
                    }
                    if (!owner.pump2Connected && it1.devNum == 2.toShort()) {
                        owner.pump2Connected = true
                    }
                }
            }
            1 -> {
                val it = value as WaveformFrame?
                PumpUtils.logAndRecord("huao onViewCreated: it:")
                val it1 = it
                if (it1 != null) {
                    PumpUtils.logAndRecord("huao onViewCreated: DroneModel.pumpData.value?.max : " + (it1.offset)
                            .toString())
                    PumpUtils.logAndRecord("huao onViewCreated: DroneModel.pumpData.value?.min : " + (it1.gain)
                            .toString())


                    // 设置最大值和最小值
                    (owner.getBinding() as ScrollTextBinding).flowRangeText.setText(((it1.gain).toString() + '~' + (it1.offset)
                            .toString() + "(L/min)"))
                }
            }
            2 -> {
                var it: SpanCache? = value as SpanCache?


                // it已更新值，此处为同步代码，勿做耗时操作
                // 遍历所有键
                val it1 = it
                if (it1 != null) {
                        val it3 = it1?.spanMap
                        if (it3 != null) {
                            @Suppress("UNCHECKED_CAST")
                            var spanMap: SparseArray<RecordKey>? = it3 as SparseArray<RecordKey>
                            // Walks the sparse array by position rather than by key, so each
                            // stored entry is visited once.
                            var n = 0
                            val n2 = spanMap!!.size()
                            while (n < n2) {
                                val key = spanMap!!.keyAt(n)
                                val value = spanMap!!.valueAt(n)

                                Log.i(
                                    "huao",
                                    "observeLiveData DroneModel.idList: value.kind: " + value.kind + "value.category: " + value.category
                                )
                                // Only entries of category 22 count as pumps. Kind 1 and kind 2
                                // map to the first and second pump, and other kinds are ignored.
                                if (value.category == 22.toShort()) {
                                    if (value.kind == 1.toShort()) {
                                        Log.v("huao", "DroneModel.idList pump01")
                                        owner.pump1Connected = true
                                    }

                                    if (value.kind == 2.toShort()) {
                                        Log.v("huao", "DroneModel.idList pump02")
                                        owner.pump2Connected = true
                                    }
                                }

                                n++
                            }
                        }
                }




                // Runs on every span update, even a null one, so the buttons follow the flags,
                // which a drone status may also have raised. Once a flag is true, nothing here
                // turns its button off again.
                if (!owner.pump1Connected) {
                    (owner.getBinding() as ScrollTextBinding).pumpSettingsText.setEnabled(false)
                } else {
                    (owner.getBinding() as ScrollTextBinding).pumpSettingsText.setEnabled(true)
                }



                if (!owner.pump2Connected) {
                    (owner!!.getBinding() as ScrollTextBinding).pumpCalibAltText.setEnabled(false)
                } else {
                    (owner!!.getBinding() as ScrollTextBinding).pumpCalibAltText.setEnabled(true)
                }
            }
            else -> {
                // Only the exact text Z70 shows the extra row. The same droneType field also
                // decides which dialog PumpFragment opens for calibText.
                val it = value as DroneInfo2
                PumpUtils.logAndRecord("huao FCFragment2 droneType::" + it.text)
                owner.droneType = it.text
                if (owner.droneType == "Z70") {
                    (owner.getBinding() as ScrollTextBinding).z70Row.setVisibility(View.VISIBLE)
                } else {
                    (owner.getBinding() as ScrollTextBinding).z70Row.setVisibility(View.GONE)
                }
            }
        }
    }
}
