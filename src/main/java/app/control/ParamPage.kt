/*
 * Builds a parameter page from a battery row, an input list holding two sections and a text row.
 * refreshVisibleParams filters allParam into cells and hands them to the adapter. setup then
 * registers four ModelSyncObservers, with ids 0 to 3, on battery info, battery parameters, drone
 * parameters and drone state. After that it asks the current drone, if any, to stop its task.
 * findParamById and indexOfParam search allParam, so they need setup to have run first. Otherwise
 * reading the lateinit list throws UninitializedPropertyAccessException.
 */
package app.control

import android.content.Context
import app.adapter.LruCache
import app.blocks.AppState
import app.ui.lambda2.OnConfirmListener
import app.core.ClientHelper
import app.core.SensorFrame
import app.eft.ui.BatteryItem
import app.eft.ui.CalibButtonsItem
import app.eft.ui.CellModel
import app.eft.ui.InputListItem
import app.eft.ui.ParamSet
import app.eft.ui.SectionData
import app.eft.ui.TextItem

class ParamPage(context: Context) : BaseParamPage(context) {

    lateinit var allParam: ArrayList<CellModel>
    var voltage = 0f
    var capacity = 0
    /** The channel the input list starts on (its rows of that channel show); set before setup runs. */
    var selectedIndex = 1

    override fun setup() {

        // The battery row starts from a zeroed frame with fourteen zero samples and a sampleCount
        // of -1.
        val deviceInfo = BatteryItem(0, SensorFrame().apply {
            label = ""
            average = 0f
            index = 0
            startIndex = 0
            sampleCount = -1
            minValue = 0f
            channel = 0
            samples = floatArrayOf(0f,0f,0f,0f, 0f,0f,0f,0f, 0f,0f,0f,0f, 0f,0f)
        })

        val title = context.getString(2132018388)

        val ctrlMode = LruCache(2, 2132018390,
            0, intArrayOf(0, 1, 2), context.resources.getStringArray(2130903058),
            2131230857)

        // Each section pairs one row labelled in volts with one row labelled in percent.
        val screenEditSection = SectionData(0, ctrlMode,
            listOf(
                ParamSet(0, 1, 44f, 10f, 90f, 1, 0.1f,"(V)", 2131230855),
                ParamSet(1, 0, 30f, 20f, 100f, 0,1f, "(%)", 2131230855)
            ))

        val section2 = SectionData(1, LruCache(3, 2132018392,
            1, intArrayOf(1, 2, 3), context.resources.getStringArray(2130903059),
            2131230858),
            listOf(
                ParamSet(0, 1, 42f, 10f, 90f, 1, 0.1f,"(V)", 2131230856),
                ParamSet(1, 0, 15f, 10f, 30f, 0,1f, "(%)", 2131230856)
            ))

        allParam = arrayListOf<CellModel>(
            deviceInfo,
            InputListItem(title, ClientHelper().apply {
                // selectedIndex is copied only here, so a later change takes effect only on the
                // next setup.
                count = selectedIndex
                data = listOf(
                    screenEditSection,
                    section2
                )
            }),
            TextItem(context.getString(2132018325), OnConfirmListener(10, this))
        )

        // The rows are placed in cells before any observer is registered below.
        refreshVisibleParams()

        observe(AppState.batteryInfo, ModelSyncObserver(this, 0))
        observe(AppState.batteryParam, ModelSyncObserver(this, 1))
        observe(AppState.droneParam, ModelSyncObserver(this, 2))
        observe(AppState.droneState, ModelSyncObserver(this, 3))

        AppState.drone()?.stopTask()
    }

    /**
     * Returns the first row whose type matches, or null when none does.
     */
    fun findParamById(id: Int): CellModel? {
        for (p in allParam) {
            if (p.type == id) return p
        }
        return null
    }

    // falls back to the first position when no item has the id
    fun indexOfParam(id: Int): Int {
        // Rows are scanned in list order, so with duplicate types the earliest position wins.
        for (i in allParam.indices) {
            if (allParam[i].type == id) return i
        }
        return 0
    }

    /**
     * cells is cleared first, so repeated calls do not duplicate rows. The input list and any row
     * not listed are always kept, calibration buttons only when visibleFlag is set, and text rows
     * only when selected.
     */
    fun refreshVisibleParams() {
        cells.clear()
        for (p in allParam) {
            when (p) {
                is InputListItem -> cells.add(p)
                is CalibButtonsItem -> if (p.visibleFlag) cells.add(p)
                is TextItem -> if (p.selected) cells.add(p)
                else -> cells.add(p)
            }
        }
        adapter.updateItems(cells)
    }
}
