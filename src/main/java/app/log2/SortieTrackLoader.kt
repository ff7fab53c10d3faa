package app.log2

import account.DroneApiRepository
import account.FlyHistoryCoroutine
import androidx.lifecycle.viewModelScope
import app.adapter.ItemComparator
import app.collections.CollectionUtils
import app.sortie.ui.LocusPoint
import com.ixdenix.ags.model.FlyHistoryLocusWarper
import kotlinx.coroutines.launch

/**
 * Loads the track of the sortie the model names (SortieInfoFragment: [BlockViewModel.title] is the
 * drone, [BlockViewModel.startTime] the sortie id, [BlockViewModel.endTime] its start time) and
 * posts it: the rows in time order to dataLiveData, the stretches (ListResult: points, sprayed) to
 * lineLiveData, then the points to loadingLiveData; a failed request posts its message to
 * statusLiveData and null to loadingLiveData.
 */
fun BlockViewModel.autoLoad() {
    viewModelScope.launch {
        val result = DroneApiRepository.fetchData(true, FlyHistoryCoroutine(title, startTime, endTime, null, 1))
        val error = result.second
        val locus = (result.first as FlyHistoryLocusWarper?)?.sortie
        if (error != null || locus == null) {
            statusLiveData.value = error
            loadingLiveData.value = null
            return@launch
        }
        val infos = CollectionUtils.sorted(locus.droneInfos ?: emptyList(), ItemComparator(15))
        val points = ArrayList<LocusPoint>()
        val lines = ArrayList<ListResult>()
        var sprayed = false
        for (info in infos) {
            // As on the flight detail screen: mha is the point's heading.
            val point = LocusPoint(info.lat, info.lng, info.mha, info.recordTime)
            points.add(point)
            val spraying = info.flowSpeed > 0
            // A point where spraying starts or stops ends the old stretch and starts the new one.
            if (lines.isEmpty() || sprayed != spraying) {
                if (lines.isNotEmpty()) lines[lines.size - 1].items.add(point)
                lines.add(ListResult(arrayListOf<Any?>(point), spraying))
                sprayed = spraying
            } else {
                lines[lines.size - 1].items.add(point)
            }
        }
        dataLiveData.value = infos
        lineLiveData.value = lines
        loadingLiveData.value = points
    }
}
