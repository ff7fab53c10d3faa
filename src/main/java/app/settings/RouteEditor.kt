package app.settings

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import account.DroneApiRepository
import com.ixdenix.ags.R
import com.ixdenix.ags.repo.net.model.DroneParam
import razerdp.basepopup.BasePopupWindow

/**
 * Popup that renames the record at the drone parameter records page's selectedIndex: the field
 * starts with [name]; confirming stores the record on the server under the new name (same curve,
 * same id, as a re-measured record is stored) and redraws its row from the stored record. A blank
 * or unchanged name just closes the popup.
 */
class RouteEditor(context: Context, private val presenter: DroneParamRepo, private val name: String) :
    BasePopupWindow(context), View.OnClickListener {

    init {
        setContentView(R.layout.popup_param_rename)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        contentView.findViewById<EditText>(R.id.param_name_input).setText(name)
        contentView.findViewById<TextView>(R.id.param_name_confirm).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        val newName = findViewById<EditText>(R.id.param_name_input).text.toString().trim()
        val index = presenter.selectedIndex
        dismiss()
        if (newName.isEmpty() || newName == name || index !in presenter.items.indices) return
        val item = presenter.items[index]
        presenter.runAsync {
            DroneApiRepository.apiService.uploadDroneParam(
                DroneParam(DroneParamRepo.PARAM_TYPE, newName, item.chartData.param, false, item.sortieId, 0)
            )
            DroneParamRepo.loadParam(presenter, item.sortieId)?.let {
                DroneParamRepo.applyParam(presenter, presenter.items.indexOf(item), it)
            }
        }
    }
}
