/*
 * Builds a settings page from stored preferences and shows only the rows whose own visibility flag
 * allows it. setup creates the shared handlers and builds every row into allParam. It then filters
 * the rows into cells, hands them to the adapter and observes drone parameters. A confirmed reset
 * arrives through onEditorAction, which writes the default values and then runs setup again so the
 * rows are read from those stored values.
 */
package app.control

import android.content.Context
import app.drone.BaseActivity
import app.eft.ui.ButtonGroupItem
import app.eft.ui.CellModel
import app.eft.ui.ChoiceItem
import app.eft.ui.LinkItem
import app.eft.ui.SpinnerItem
import state.userInfo
import app.device2.DeviceModel
import app.ui.lambda2.OnConfirmListener
import ags.liveData.DispatchingObserver
import app.blocks.AppState
import app.log2.EditorActionTarget

class ConfigPage(context: Context, val activity: BaseActivity) : BaseParamPage(context), EditorActionTarget {

    lateinit var allParam: ArrayList<CellModel>
    lateinit var nextPageItem: OnConfirmListener
    lateinit var buttonGroupAction: ActionHandler
    lateinit var spinnerChangeAction: ActionHandler

    override fun setup() {

        // Both button-group rows and the reset choice share the handler built with 0, while the
        // stream spinner uses the handler built with 1.
        nextPageItem = OnConfirmListener(11, this)
        buttonGroupAction = ActionHandler(this, 0)
        spinnerChangeAction = ActionHandler(this, 1)

        val user = userInfo

        // Missing preferences fall back to 1 for "voice" and 0 for "siyiVideoLog", so a fresh
        // install shows voice on and the log off.
        val enableVoice = ButtonGroupItem(0, context.getString(2132018435),
            appConfig.prefs.getInt("voice", 1), intArrayOf(0, 1),
            context.resources.getStringArray(2130903064),
            buttonGroupAction, true, true)

        // The last argument is true only when DeviceModel.name equals "MK15". It is the flag the
        // filter below reads as checkable, so the log row appears only on that model.
        val enableLog = ButtonGroupItem(1, "SIYI SDK LOG",
            appConfig.prefs.getInt("siyiVideoLog", 0), intArrayOf(0, 1),
            context.resources.getStringArray(2130903064),
            buttonGroupAction, true, DeviceModel.name == "MK15")

        val deviceCapsParam = LinkItem(2,
            context.getString(2132018424),
            nextPageItem, true)

        // When userInfo is null the flag is false, so the filter below drops this link row.
        val autoCalibParam = LinkItem(3, context.getString(2132018708),
            nextPageItem, user?.canTuneAdvParam() ?: false)

        // The stored stream index defaults to 0. The spinner's last argument is true only when the
        // stored index is 4.
        val ps =
            context.applicationContext.getSharedPreferences("device", 0).getInt("rtspurlIndex", 0)
        val rtspSource =SpinnerItem(context.getString(2132018711), ps,
            intArrayOf(0, 1, 2, 3, 4),
            context.resources.getStringArray(2130903061), spinnerChangeAction,
            context.applicationContext.getSharedPreferences("device", 0).getInt("rtspurlIndex", 0) == 4)

        val resetParam = ChoiceItem(5, context.getString(2132017206),
            0, intArrayOf(0), arrayOf(context.getString(2132017206)),
            buttonGroupAction)

        allParam = arrayListOf<CellModel>(
            enableVoice,
            enableLog,
            deviceCapsParam,
            autoCalibParam,
            rtspSource,
            resetParam
        )

        // cells is cleared first, so a second setup from a reset does not duplicate rows. The
        // filter keeps allParam's order: button groups appear only when checkable, link rows only
        // when checked, and every other row always.
        cells.clear()
        for(p in allParam) {

            when(p) {
                is ButtonGroupItem -> if (p.checkable) cells.add(p)
                is LinkItem -> if (p.checked) cells.add(p)
                else -> cells.add(p)
            }
        }
        adapter.updateItems(cells)
        observe(AppState.droneParam, DispatchingObserver(15, this))


    }

    /**
     * The reset, confirmed (EditorActionHandler 17): the settings go back to the defaults this
     * page reads them with (voice on, SDK log off, the first stream address), the voice switch
     * through its own action so the voice service follows, and the rows are rebuilt.
     */
    override fun onEditorAction(kind: Int) {
        buttonGroupAction.invoke(0, 1)
        app.adapter.CommonHelpers.putIntPref(appConfig.prefs, "siyiVideoLog", 0)
        // The URL and index 0 are stored together so that the rebuilt spinner selects the first
        // entry. With index 0 its index-4 flag becomes false.
        DeviceModel.rtspUrl = activity.resources.getStringArray(com.ixdenix.ags.R.array.rtsp_url_list)[0]
        context.applicationContext.getSharedPreferences("device", Context.MODE_PRIVATE)
            .edit()
            .putString("rtspurl", DeviceModel.rtspUrl)
            .putInt("rtspurlIndex", 0)
            .apply()
        // setup runs last so every rebuilt row reads the defaults just written.
        setup()
    }
}
