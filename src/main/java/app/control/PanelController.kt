/*
 * Builds a settings page from a fixed list of cells and keeps the shown subset in step with each
 * cell's flags. setup creates every cell into allParam, wires the five button groups to one shared
 * SettingsAction and the three links to one OnConfirmListener, and shows the first subset. It then
 * subscribes ten AppState sources to PanelObserver instances. User choices come back through
 * SettingsAction, which writes fields here and may call updateItemEnabled. Any flag change must be
 * followed by refreshVisibleItems, which rebuilds cells and hands them to the adapter.
 */
package app.control

import android.content.Context
import app.blocks.AppState
import app.breakpoint.PumpUtils
import app.eft.ui.ButtonGroupItem
import app.eft.ui.CellModel
import app.eft.ui.DeviceInfo2
import app.eft.ui.ExpandableListItem
import app.eft.ui.KeyValueListItem
import app.eft.ui.LabelValue
import app.eft.ui.LinkItem
import app.eft.ui.OptionItem
import app.eft.ui.TextPairItem
import app.log2.EditorActionHandler
import app.log2.EditorActionTarget
import app.settings.SettingNavigator
import app.ui.lambda2.OnConfirmListener
import reflection.MathUtils

/**
 * Also serves as the EditorActionTarget passed to the text pair's EditorActionHandler, so
 * onEditorAction below receives its events.
 */
class PanelController(context: Context, val popup: SettingNavigator) :
    BaseParamPage(context), EditorActionTarget {
    var defaultPair: Pair<Int, Int> = Pair(2, 0)

    /**
     * Last value picked in button group 2 or 3, written by SettingsAction.
     */
    var groupValue = 0
    /**
     * Every cell in display order. updateItemEnabled and SettingsAction reach cells by fixed index
     * (0 and 1 are the option items, 2 and 3 the first two button groups), so inserting or
     * reordering entries breaks their casts.
     */
    lateinit var allParam: ArrayList<CellModel>
    /**
     * Shared by all three link cells, so it must be assigned before setup builds them.
     */
    lateinit var nextPageItem: OnConfirmListener

    /**
     * Low byte of the value SettingsAction sends under code 95, combined with defaultMode. It also
     * sets the initial selection of group 7.
     */
    var sampleMode: Int = 1
    /**
     * High byte of that packed code-95 value, and the initial selection of group 8.
     */
    var defaultMode: Int = 1

    /**
     * One handler for all five button groups. SettingsAction switches on ids 2, 3, 7, 8 and 9,
     * which are the first constructor arguments of those groups.
     */
    lateinit var buttonGroupAction: SettingsAction

    override fun setup() {
        // Both handlers are assigned first because the cells built below read them; reading a
        // lateinit field earlier throws UninitializedPropertyAccessException.
        nextPageItem = OnConfirmListener(12, this)
        buttonGroupAction = SettingsAction(this, 0)

        // Each option item gets its own SettingsAction (1 and 2), which writes its checked state
        // back to allParam[0] or allParam[1] respectively.
        val l1 = OptionItem(
            0,
            context.getString(0x7F140604),
            context.getString(0x7F140605),
            SettingsAction(this, 1),
            true
        )
        val l2 = OptionItem(
            1,
            context.getString(0x7F1405F4),
            context.getString(0x7F1405F5),
            SettingsAction(this, 2),
            false
        )
        // Id 2, starting at 0 with choices 0 and 1. Picking a choice sends code 93 and, through
        // updateItemEnabled, shows or hides the next group.
        val gb1 = ButtonGroupItem(
            2,
            context.getString(0x7F1405FF),
            0,
            intArrayOf(0, 1),
            arrayOf(
                MathUtils.getStringRes(this, 0x7F140600),
                MathUtils.getStringRes(this, 0x7F140601)
            ),
            this.buttonGroupAction,
            true,
            true
        )
        // Shown or hidden by updateItemEnabled. Its selectedIndex is what SettingsAction sends
        // when group 2 is set to 1.
        val gb2 = ButtonGroupItem(
            3,
            context.getString(0x7F140603),
            1,
            intArrayOf(2, 1),
            arrayOf(
                MathUtils.getStringRes(this, 0x7F1405FE),
                MathUtils.getStringRes(this, 0x7F1405FD)
            ),
            this.buttonGroupAction,
            true,
            false
        )
        val kv1 = KeyValueListItem(
            4, context.getString(0x7F140602),
            listOf(
                LabelValue(context.getString(0x7F140690), context.getString(0x7F14041F)),
                LabelValue(context.getString(0x7F140693), context.getString(0x7F14041F)),
                LabelValue(context.getString(0x7F14068D), context.getString(0x7F14041F)),
                LabelValue(context.getString(0x7F14068F), context.getString(0x7F14041F))
            )
        )
        val kv2 = KeyValueListItem(
            5, context.getString(0x7F1405F3),
            listOf(
                LabelValue(context.getString(0x7F140694), context.getString(0x7F14041F)),
                LabelValue(context.getString(0x7F14046E), context.getString(0x7F14041F)),
                LabelValue(
                    context.getString(0x7F14047F),
                    context.getString(0x7F14041F)
                )
            )
        )
        // expanded is set true because refreshVisibleItems keeps an ExpandableListItem only when
        // it is expanded.
        val exp = ExpandableListItem(6).apply {
            mode = 0
            primaryItems = listOf(
                DeviceInfo2(
                    "1",
                    context.getString(0x7F14041F),
                    "",
                    context.getString(0x7F14041F)
                ),
                DeviceInfo2(
                    "2",
                    context.getString(0x7F14041F),
                    "",
                    context.getString(0x7F14041F)
                )
            )
            secondaryItems = listOf(
                DeviceInfo2(
                    "1",
                    context.getString(0x7F14041F),
                    "3",
                    context.getString(0x7F14041F)
                ),
                DeviceInfo2(
                    "2",
                    context.getString(0x7F14041F),
                    "4",
                    context.getString(0x7F14041F)
                )
            )
            expanded = true
        }

        // Starts at the current sampleMode. Its choices 1, 2 and 4 become the low byte of the
        // code-95 value.
        val sampleModeGroup = ButtonGroupItem(
            7,
            context.getString(0x7F1401B2),
            sampleMode,
            intArrayOf(1, 2, 4),
            arrayOf(
                MathUtils.getStringRes(this, 0x7F140247),
                MathUtils.getStringRes(this, 0x7F1408C2),
                MathUtils.getStringRes(this, 0x7F1402B6)
            ),
            this.buttonGroupAction,
            true,
            true
        )

        val defaultModeGroup = ButtonGroupItem(
            8,
            context.getString(0x7F1401B1),
            defaultMode,
            intArrayOf(1, 2),
            arrayOf(
                MathUtils.getStringRes(this, 0x7F1405DF),
                MathUtils.getStringRes(this, 0x7F1408C2)
            ),
            this.buttonGroupAction,
            true,
            true
        )

        // Starts at 3. A pick is stored under the pumpControlType preference and sent as code 30.
        val pumpcontroltype = ButtonGroupItem(
            9,
            context.getString(0x7F14056B),
            3,
            intArrayOf(3, 1),
            arrayOf(
                MathUtils.getStringRes(this, 0x7F14056C),
                MathUtils.getStringRes(this, 0x7F140244)
            ),
            this.buttonGroupAction,
            true,
            true
        )

        val textWorker = TextPairItem(
            context.getString(0x7F1405EA),
            context.getString(0x7F14041F),
            context.getString(0x7F14041F),
            EditorActionHandler(18, this)
        )
        val link1 = LinkItem(11, context.getString(0x7F1405CC), nextPageItem, true)
        val link2 = LinkItem(12, context.getString(0x7F1405D4), nextPageItem, true)

        // This order fixes both the display order and the indices used by updateItemEnabled and
        // SettingsAction. The last link is built inline.
        allParam = arrayListOf<CellModel>(
            l1,
            l2,
            gb1,
            gb2,
            kv1,
            kv2,
            exp,
            sampleModeGroup,
            defaultModeGroup,
            pumpcontroltype,
            textWorker,
            link1,
            link2,
            LinkItem(13, context.getString(0x7F1405D3), nextPageItem, true)
        )

        // Builds the first visible list before any observer is registered.
        refreshVisibleItems()

        // each source is handled by the observer with the matching number
        observe(AppState.droneData, PanelObserver(this, 1))
        observe(AppState.idPairLive, PanelObserver(this, 2))
        observe(AppState.panelSignal3, PanelObserver(this, 3))
        observe(AppState.panelSignal4, PanelObserver(this, 4))
        observe(AppState.signalS, PanelObserver(this, 5))
        observe(AppState.signalL, PanelObserver(this, 6))
        observe(AppState.attitudeLiveData, PanelObserver(this, 7))
        observe(AppState.signalF, PanelObserver(this, 8))
        observe(AppState.signalE, PanelObserver(this, 9))
        observe(AppState.panelSignal0, PanelObserver(this, 0))

        // Skipped when there is no current drone state. SettingsAction makes the same call after
        // each button-group change.
        AppState.getCurrentDroneState()?.stopTask()
    }

    /**
     * Returns a position in cells, not allParam. When no visible item has the type it
     * returns 0, the same as the first item.
     */
    fun indexOfItem(type: Int): Int {
        val count = cells.size
        // Linear scan of the visible list, so the result shifts whenever refreshVisibleItems hides
        // an earlier cell.
        for (i in 0..<count) {
            if ((cells[i] as CellModel).type == type) {
                return i
            }
        }
        return 0
    }

    fun refreshVisibleItems() {
        // cells is refilled from allParam on every call, keeping allParam order. The flag tested
        // depends on the type: visible for option items, checkable for button groups, expanded for
        // key-value and expandable lists, checked for links and selected for text pairs. Any other
        // type always stays.
        cells.clear()
        for (item in allParam) {
            when (item) {
                is OptionItem -> if (item.visible) {
                    cells.add(item)
                }
                is ButtonGroupItem -> if (item.checkable) {
                    cells.add(item)
                }
                is KeyValueListItem -> if (item.expanded) {
                    cells.add(item)
                }
                is LinkItem -> if (item.checked) {
                    cells.add(item)
                }
                is ExpandableListItem -> if (item.expanded) {
                    cells.add(item)
                }
                is TextPairItem -> if (item.selected) {
                    cells.add(item)
                }
                else -> cells.add(item)
            }
        }
        // Without this the adapter keeps showing the old rows.
        adapter.updateItems(cells)
    }

    fun updateItemEnabled(value: Int) {
        // Example: value 1 with no pump connected gives true and the group appears; value 0, or a
        // connected pump, gives false and hides it.
        val shouldEnable = value > 0 && PumpUtils.isNotConnected()
        // Rebuilds only when the flag actually changes.
        if ((allParam[3] as ButtonGroupItem).checkable != shouldEnable) {
            (allParam[3] as ButtonGroupItem).checkable = shouldEnable
            refreshVisibleItems()
        }
    }

    /**
     * The reading row's tap (EditorActionHandler 18): the drone is asked to report what the
     * screens show again, so the row's values come anew.
     */
    override fun onEditorAction(kind: Int) {
        // Does nothing when AppState.controller() yields null.
        AppState.controller()?.refresh()
    }
}
