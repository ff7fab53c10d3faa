/*
 * A settings page whose rows are built once in setup into allParam and then filtered into the
 * adapter's cells. Row handlers such as ItemChangeHandler, PopupCallback and ValueChangeHandler
 * receive this page and reach back into allParam by fixed index. They toggle checked and focusable
 * flags and call filterItems to resubmit the visible list. setup must run before filterItems or
 * any handler, since allParam is lateinit and reading it earlier throws. Initial switch states
 * come from AppState.droneData, which is observed together with AppState.signalI through
 * InputSyncObserver.
 */
package app.control

import android.content.Context
import android.util.Log
import app.blocks.AppState
import app.drone.BaseActivity
import app.eft.ui.ButtonGroupItem
import app.eft.ui.CalibButtonsItem
import app.eft.ui.CellModel
import app.eft.ui.ChoiceItem
import app.eft.ui.InputItem
import app.eft.ui.LinkItem
import app.eft.ui.OptionItem
import app.eft.ui.SwitchItem
import app.settings.SettingNavigator

class SettingsPopup(context: Context, val config: BaseActivity?, val popup: SettingNavigator
) : BaseParamPage(context) {
    var pendingRefresh = false

    /**
     * Positions 7, 9, 13 and 15 are the CalibButtonsItem rows, 8 and 16 the InputItems that
     * handlers toggle, and 14 the SwitchItem. The last two entries are the links that push
     * sections 10 and 11.
     */
    lateinit var allParam:ArrayList<CellModel>
    /**
     * Builds every row in allParam, then derives cells from it. Handlers reach rows by
     * their position here, so reordering entries breaks them.
     */
    override fun setup() {
        allParam = arrayListOf<CellModel>(InputItem(0,context.getString(R.string.tv_switch_gimbal_sensitive), 5f, 3f, 30f, 0,1f,ParamFunction.GIMBAL_PITCH),
                InputItem(1,context.getString(R.string.tv_switch_gimbal_sensitive1), 5f, 1f, 10f, 1, 0.5f,ParamFunction.GIMBAL_ROLL),
                ButtonGroupItem(2,context.getString(R.string.tv_lift_rate_full_scale), 3, intArrayOf(1, 2, 3), context.getResources().getStringArray(R.array.lift_rate_list_yaw),ParamFunction.GIMBAL_YAW,true,true),
                ButtonGroupItem(3,context.getString(R.string.tv_speed_full_scale), 3, intArrayOf(1, 3), context.getResources().getStringArray(R.array.speed_rate_list),ParamFunction.LIFT_SPEED,true,true),

                ButtonGroupItem(4,context.getString(R.string.tv_btn_min_shutter_speed), 1, intArrayOf(0, 1), context.getResources().getStringArray(R.array.photo_shutter_speed),ParamFunction.SHUTTER,true,true),
                OptionItem( 5,context.getString(R.string.tv_settings_version), "",
                        ValueChangeHandler(this, 2), true),
                ButtonGroupItem( 6,context.getString(R.string.tv_photo_effect), 1, intArrayOf(0, 1, 2), context.getResources().getStringArray(R.array.photo_effect_list),ParamFunction.BRIGHTNESS,true,true),
                CalibButtonsItem(7,context.getString(R.string.tv_settings_ir_manual_focus), intArrayOf(), emptyArray(),true, true, ItemChangeHandler(this, 3),),
                InputItem(8,context.getString(R.string.tv_photo_focus), 10f, 0f, 13.8f, 1, 0.1f,ParamFunction.FOCUS),

                CalibButtonsItem(9,context.getString(R.string.sport_mode), intArrayOf(), emptyArray(),false, true, ItemChangeHandler(this, 0),),
                InputItem(10,context.getString(R.string.tv_photo_zoom), 0f, 0f, 100f, 0,10f,ParamFunction.ZOOM),
                ButtonGroupItem(11,context.getString(R.string.tv_common_alpha_air_combo_z2745), 1,
                        intArrayOf(1, 2), context.getResources().getStringArray(R.array.list_fpv_option), ValueChangeHandler(this, 0), true, true),
                ChoiceItem(12,context.getString(R.string.tv_common_alpha_air_combo_z27451), 1, intArrayOf(1, 2),
                        context.getResources().getStringArray(R.array.idle_motor_speed_array),
                        ValueChangeHandler(this, 1),),
                CalibButtonsItem(13,context.getString(R.string.idle_speed_selection), intArrayOf(1, 2, 3, 4),arrayOf("M1","M2","M3","M4"),false, true, ItemChangeHandler(this, 1),),

                SwitchItem(appConfig.smartPlanSwitch == 1,PopupCallback(this, 0)),
                CalibButtonsItem(15,context.getString(R.string.lifting_height_switch), intArrayOf(), emptyArray(),false, true, ItemChangeHandler(this, 2),),
                InputItem(16,context.getString(R.string.lifting_height), 3f, 0f, 5f, 1, 0.1f,ParamFunction.LIFT_HEIGHT),
                LinkItem(2,context.getString(R.string.stick_mode), PopupCallback(this, 1),true),
                LinkItem(2,context.getString(R.string.tv_device_about), PopupCallback(this, 2),true),
                )

        // Filtering runs before the checked states below are read from the drone, and setup itself
        // does not change the focusable flags of items 8 and 16.
        filterItems()


        val item7= allParam[7] as CalibButtonsItem
        // Checked only when drone data exists and slot 16 differs exactly from 13.8. For example,
        // no data gives false, 10.0 gives true and 13.8 gives false.
        item7.checked = AppState.droneData.value != null && AppState.droneData.value?.scoreAt(16) != 13.8f
        Log.v("rtorres", "PARAM_LIFTING_HEIGHT_SWITCH :: ${AppState.droneData.value?.scoreAt(109)?.toInt()}")

        val item15= allParam[15] as CalibButtonsItem
        // toInt truncates, so 1.7 becomes 1 and gives true, while 0.9 becomes 0 and gives false.
        // Missing data compares null with 1 and also gives false.
        item15.checked = AppState.droneData.value?.scoreAt(109)?.toInt()==1
        Log.v("rtorres", "DroneModel.aptypeData.value?.getIntValue(109):: ${AppState.droneData.value?.scoreAt(109)?.toInt()}")

        // This observer is tied to the page as lifecycle owner; the two InputSyncObservers differ
        // only by their kind argument.
        AppState.droneData.observe(this, InputSyncObserver(this, 0))
        observe(AppState.signalI,InputSyncObserver(this,1))

        Log.v("rtorres","boom checked freash::")

    }

    /**
     * Rebuilds cells from allParam and submits it. An InputItem is hidden while not
     * focusable; every other item type always stays.
     */
    fun filterItems() {
        // cells is cleared and refilled in place, so the adapter is handed the same list object on
        // every call.
        cells.clear()
        allParam.forEach {
            // input items are shown only while they are focusable
            if(it is InputItem&&!it.focusable){
            }else cells.add(it)
        }
        // Called from setup and from the handlers after they change a focusable flag, so the
        // visible rows follow those flags.
        adapter.updateItems(cells)
    }


}
