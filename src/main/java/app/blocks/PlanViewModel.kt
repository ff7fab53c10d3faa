package app.blocks

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.ixdenix.ags.R
import com.ixdenix.ags.model.Block
import com.ixdenix.ags.model.PlanParam

class PlanViewModel(app: Application) : AndroidViewModel(app) {
    var selectedIndex = -1
    var planParam = PlanParam()
    var startTime = 0L
    var running = false
    var connected = false
    var step: Short = 0
    var stepIndex = 0
    var lastUpdate = 0L
    var mode = 0
    var blockType = Block.TYPE_BLOCK
    val resultBlocks = ArrayList<Block>()
    val pendingBlocks = ArrayList<Block>()

    init {
        // The string lookup result is discarded.
        getApplication<Application>().getString(R.string.action_process)
        // Steps start at 1, and -1 in selectedIndex means nothing selected.
        step = 1; stepIndex = 1; selectedIndex = -1
    }
}
