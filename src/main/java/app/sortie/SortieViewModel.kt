package app.sortie

import androidx.lifecycle.MutableLiveData
import app.task.BaseViewModel
import com.ixdenix.ags.model.Block
import com.ixdenix.ags.model.FlyHistoryDetail
import com.ixdenix.ags.model.FlyHistoryLocus

/**
 * One sortie's data as ActionCoroutine case 19 loads it: the sortie is named by its drone
 * ([droneId]) and the two values the detail and track requests take ([startTime], [endTime]);
 * the results are posted to the live data below.
 */
class SortieViewModel : BaseViewModel() {

    var droneId: String = ""
    var startTime: Long = 0L
    var endTime: Long = 0L

    /** Type of the block the sortie worked, once its block was loaded. */
    var blockType: Int = Block.TYPE_BLOCK

    /** The error message of a failed request. */
    val errorMsg = MutableLiveData<String?>()

    /** The sortie's detail. */
    val detail = MutableLiveData<FlyHistoryDetail?>()

    /** The rings of the worked block's boundary: the outline first, then the barriers. */
    val boundary = MutableLiveData<List<*>?>()

    /** The sortie's recorded track. */
    val locus = MutableLiveData<FlyHistoryLocus?>()
}
