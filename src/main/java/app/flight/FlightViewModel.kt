package app.flight

import androidx.lifecycle.viewModelScope
import androidx.lifecycle.MutableLiveData
import app.ags.task.ActionCoroutine
import app.task.BaseViewModel
import com.ixdenix.ags.model.Block
import com.ixdenix.ags.model.FlyHistoryDetail
import com.ixdenix.ags.model.FlyHistoryLocus
import kotlinx.coroutines.launch

/**
 * The flight detail screen's data: one flight, named by its drone ([droneSerial]), its sortie id
 * and its start time, is loaded by [start] (ActionCoroutine case 26) and posted to the live data
 * the screen observes.
 */
class FlightViewModel : BaseViewModel() {

    var droneSerial: String = ""
    var sortieId: Long = 0L
    var startTime: Long = 0L

    /** Type of the block the flight worked, once its block was loaded. */
    var blockType: Int = Block.TYPE_BLOCK

    /** The error message of a failed request (the screen shows it). */
    val gpsLive = MutableLiveData<String?>()

    /** The flight's detail (time, area, operator...). */
    val flightStatusLive = MutableLiveData<FlyHistoryDetail?>()

    /** The rings of the worked block's boundary: the outline first, then the barriers. */
    val pointsLive = MutableLiveData<List<*>?>()

    /** The flight's recorded track. */
    val errorLive = MutableLiveData<FlyHistoryLocus?>()

    /** Loads the flight's detail, its block's boundary and its track. */
    fun start() {
        viewModelScope.launch { ActionCoroutine(26, null, this@FlightViewModel).invoke() }
    }
}
