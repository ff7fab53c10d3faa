package app.blocks

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.ixdenix.ags.R
import com.ixdenix.ags.model.Block
import com.ixdenix.ags.model.PlanParam
import app.geo.LatLng2
import geo.BreakPoint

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
    /** Set once the work screen's menu has been used; the menu is hidden again when work stops. */
    var useClick = false
    /** Work mode of the last attitude report (2 while the drone is flying the work route). */
    var airFlag: Short = 0
    /** Points of the path found to the work start; shown as markers. */
    val points = ArrayList<LatLng2>()
    /** Auxiliary points the path to the work start passes through. */
    val auxPoints = ArrayList<LatLng2>()
    /** Break points of the route, which the user may move before the route is replanned. */
    val breakPoints = ArrayList<BreakPoint>()
    /** Points the user added on the work-parameter screen; the route is planned through them. */
    val barrierPoints = ArrayList<LatLng2>()
    /** True while a tap on start asks for a take-off target instead of uploading the route. */
    var takeOffMode = false
    /** True until a plan has been loaded for the work screen. */
    var newPlan = true
    var busy = false
    /**
     * How a new edge safety distance on the plan screen applies (its button group): 1 to every
     * edge, 2 to the selected edge only.
     */
    var edgeMode = 1
    /** The block picked on the blocks screen, by local and by cloud id; 0 when none. */
    var selectedLocalBlockId = 0L
    var selectedBlockId = 0L
    /** The picked block's name. */
    var blockName = ""
    /** True while the picked block's boundary is being edited; picking a block ends it. */
    var isEditing = false
    /** The points edited on the picked block; emptied when another block is picked. */
    val editPoints = ArrayList<LatLng2>()
    /** The route length and area line of the plan shown, which the main screen's toolbar shows. */
    var areaText = ""
    /** The corner of the block the route starts from, sent with the route upload; nothing sets it yet. */
    var corner = 0
    /** The plan the route-delete screen confirmed, for its deleted routes to be applied. */
    val deleteRequest = PlanRequest()

    init {
        // The string lookup result is discarded.
        getApplication<Application>().getString(R.string.action_process)
        // Steps start at 1, and -1 in selectedIndex means nothing selected.
        step = 1; stepIndex = 1; selectedIndex = -1
    }
}
