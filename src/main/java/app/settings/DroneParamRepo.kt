package app.settings

import android.content.Context
import android.util.Base64
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import account.DroneApiRepository
import app.blocks.AppState
import app.core.ByteRecord
import app.ui.binding.DroneParamListBinding
import app.view.ViewProvider
import com.ixdenix.ags.model.ChartData
import com.ixdenix.ags.repo.net.model.DroneParam
import kotlinx.coroutines.launch
import java.io.File

/**
 * The drone parameter records page (settings page 9): the pump PWM curves read from the drone
 * (message 52) and saved on the server, one chart row each. The pump calibration dialog names a
 * record, sets [paramFile] and adds [paramListener] before asking the drone for its curve.
 */
class DroneParamRepo : BaseFragment(0) {
    /** The rows; the adapter shows this same list, so removing a row here and notifying is enough. */
    val items = ArrayList<ChartItem>()

    /** The row the open dialog acts on; -1 when none. */
    var selectedIndex = -1

    lateinit var adapter: ViewTypeAdapter

    /** True when the calibration re-measures the record at [selectedIndex] instead of adding one. */
    var hasInitialValue = false
    var paramName: String? = null
    var paramFile: File? = null
    val fileSuffix = ".pwm"

    /** Takes the drone's curve (message 52) once, stores it in [paramFile] and saves the record. */
    val paramListener: (Any?) -> Unit = { event ->
        if (event is ByteRecord) {
            AppState.getCurrentDroneState()?.removeListener(this.paramListener)
            onCurveRead(event)
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup): ViewProvider {
        return DroneParamListBinding.inflate(inflater, parent, false)
    }

    override fun onViewCreated() {
        val binding = getBinding() as DroneParamListBinding
        adapter = ViewTypeAdapter(this, 0)
        binding.paramList.layoutManager = LinearLayoutManager(requireContext())
        binding.paramList.adapter = adapter
        adapter.setItems(items)
        runAsync {
            val records = DroneApiRepository.fetchList(PARAM_TYPE).first.filterIsInstance<DroneParam>()
            items.clear()
            records.mapTo(items) { toItem(it) }
            adapter.notifyDataSetChanged()
        }
    }

    fun hostContext(): Context = requireContext()

    fun showMessage(text: String) {
        showToast(text)
    }

    /** Runs [block] in this page's lifecycle scope (on the main thread, suspending for requests). */
    fun runAsync(block: suspend () -> Unit) {
        lifecycleScope.launch { block() }
    }

    private fun onCurveRead(record: ByteRecord) {
        val name = paramName ?: return
        paramFile?.let { file ->
            file.parentFile?.mkdirs()
            file.writeBytes(record.storage)
        }
        val encoded = Base64.encodeToString(record.storage, Base64.NO_WRAP)
        val target = items.getOrNull(selectedIndex)?.takeIf { hasInitialValue }
        runAsync {
            if (target != null) {
                val id = target.sortieId
                DroneApiRepository.apiService.uploadDroneParam(DroneParam(PARAM_TYPE, name, encoded, false, id, 0))
                loadParam(this, id)?.let { applyParam(this, items.indexOfFirst { row -> row.sortieId == id }, it) }
            } else {
                val id = DroneApiRepository.apiService.saveParam(DroneParam(PARAM_TYPE, name, encoded))
                loadParam(this, id)?.let {
                    items.add(0, it)
                    adapter.notifyItemInserted(0)
                }
            }
        }
    }

    companion object {
        /** The parameter record type of the PWM curves (1 are materials, 2 work templates). */
        const val PARAM_TYPE = 3

        fun toItem(record: DroneParam): ChartItem {
            val bytes = record.param?.let { Base64.decode(it, Base64.NO_WRAP) }
            val data = bytes?.let { ByteRecord(it.size, it) }
            val chart = ChartData(record.paramId, record.paramName, record.param, record.type, data)
            return ChartItem(chart, true, !record.isLocal, record.paramId)
        }

        /** The record [id] as stored on the server, or null (the error is shown) when it cannot be read. */
        suspend fun loadParam(repo: DroneParamRepo, id: Long): ChartItem? {
            val (record, error) = DroneApiRepository.fetchById(id)
            if (error != null) {
                repo.showMessage(error)
                return null
            }
            return (record as DroneParam?)?.let { toItem(it) }
        }

        /** Puts [item] in row [index] and redraws it; an index outside the rows changes nothing. */
        fun applyParam(repo: DroneParamRepo, index: Int, item: ChartItem) {
            if (index !in repo.items.indices) return
            repo.items[index] = item
            repo.adapter.notifyItemChanged(index)
        }
    }
}
