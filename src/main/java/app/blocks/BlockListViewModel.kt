package app.blocks

import androidx.lifecycle.MutableLiveData
import app.adapter.ItemComparator
import app.breakpoint.PumpUtils
import app.geo.LatLng2
import app.geo.Projection
import app.task.BaseViewModel
import com.ixdenix.ags.model.BlockPlan
import kotlinx.coroutines.launch

/**
 * Holds the unfiltered plan list and derives the displayed list from it by state filter, optional
 * distance order and keyword.
 */
class BlockListViewModel : BaseViewModel() {

    var location: LatLng2? = null
    val blockList = MutableLiveData<List<PlanEntry>>()

    /** The number of the last batch of nearby blocks received (BlockReceiver), from 1. */
    @JvmField val errorLiveData = MutableLiveData<Int>()
    /** [errorLiveData] under the name the block list observes it by. */
    val searchResult: MutableLiveData<Int> get() = errorLiveData
    @JvmField var radiusStep: Int = 1
    @JvmField var sortedByDistance: Boolean = false
    var keyword = ""
    @JvmField val allPlans: ArrayList<PlanEntry> = ArrayList()
    var filterMode: Int = 0

    /**
     * filterMode 1..4 keeps only entries whose index equals it; any other value, including 0,
     * returns the list unfiltered.
     */
    fun filterByState(list: ArrayList<PlanEntry>) : List<PlanEntry> {
        return if (filterMode in 1..4){
            list.filterTo(ArrayList()) { it.index == filterMode }
        } else {
            list
        }
    }

    /**
     * Sets sortedByDistance to false, which refreshList sets back to true. With no location the
     * filtered list keeps its original order.
     */
    fun sortByDistance() {
        sortedByDistance = false
        val list : List<PlanEntry> = filterByState(ArrayList(allPlans))
        val center = location
        val sorted = if (center != null) {
            val projection = Projection(center.lat, center.lng)
            val array: ArrayList<ViewportScale> = ArrayList()
            for (entry in list) {
                val polygons = PumpUtils.toPointLists(entry.block.boundary)
                var lat = 0.0
                var lng = 0.0

                // Only the first ring is used. A block whose boundary yields no rings throws here,
                // and an empty first ring gives NaN coordinates.
                for (point in polygons[0]) {
                    lat += point.lat
                    lng += point.lng
                }

                // centroid of the first ring, scored by its squared projected distance from the location
                val x = lat / polygons[0].size
                val y = lng / polygons[0].size

                // The projection is centred on the location, so the squared length of the
                // projected point ranks blocks by closeness without a square root.
                val pt = projection.project(x, y)
                val score = pt.x * pt.x + pt.y * pt.y
                array.add(ViewportScale(score, entry))
            }

            // A single entry needs no sorting.
            if (array.size > 1) {
                array.sortWith(ItemComparator(17))
            }

            val result: MutableList<PlanEntry> = ArrayList()
            for (item in array) {
                result.add(item.plan)
            }
            result

        } else {
            list
        }

        val list2 = filterByKeyword(keyword, sorted)
        blockList.postValue(list2)
    }

    /**
     * Orders by ItemComparator(16) rather than by distance, then applies the keyword filter.
     */
    fun refreshList() {
        sortedByDistance = true
        val list1 = ArrayList(allPlans)
        val list2 = filterByState(list1)
        val sortedList = list2.sortedWith(ItemComparator<PlanEntry>(16))
        val filtered = filterByKeyword(keyword, sortedList)
        blockList.postValue(filtered)
    }

    /** The block list's first tab (nearby): the blocks ordered by distance from the search centre. */
    fun selectFirstTab() = sortByDistance()

    /** The second tab (the selection mode): the blocks in list order, without distance. */
    fun selectSecondTab() = refreshList()

    /**
     * Time filter of the local blocks screen, the spinner position: 0 all, 1 the last 7 days, 2
     * the last 30 days, 3 the last 3 months (by last work time); 4 (a chosen range) keeps all.
     */
    var curMode: Int = 0

    /** The list the local blocks screen observes: the same list as [blockList]. */
    val blockListLiveData: MutableLiveData<List<PlanEntry>>
        get() = blockList

    /**
     * Loads the current user's blocks stored on this device that pass
     * [curMode] on an IO thread, and sets them as the new list on the main thread.
     */
    fun loadLocalBlocks() {
        val userId = state.userInfo?.userId ?: return
        kotlinx.coroutines.GlobalScope.launch(kotlinx.coroutines.Dispatchers.IO) {
            val day = 24L * 60 * 60 * 1000
            val since = when (curMode) {
                1 -> System.currentTimeMillis() - 7 * day
                2 -> System.currentTimeMillis() - 30 * day
                3 -> System.currentTimeMillis() - 90 * day
                else -> 0L
            }
            val drafts = app.block.AppDatabaseHolder.db.blockDao().findBlocksByUserId(userId)
                .filter { it.lastWorkTime >= since }
            val plans = wrapPlans(drafts.map { it.toBlockPlan() })
            kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main) {
                allPlans.clear()
                allPlans.addAll(plans)
                refreshList()
            }
        }
    }

    companion object {
        /**
         * Index codes: 3 when working with some id set, 4 when finished but not working, 2 when
         * ids exist and neither flag is set, 1 with no plan ids, else 0.
         */
        fun wrapPlans(list: List<BlockPlan>): ArrayList<PlanEntry> {
            val result: ArrayList<PlanEntry> = ArrayList()
            for (item in list) {
                val index = if ((item.localPlanId == 0L && item.planId == 0L && item.workId == 0L) || !item.working) {
                    if ((item.localPlanId == 0L && item.planId == 0L) || !item.finish) {
                        if (!(item.localPlanId == 0L && item.planId == 0L) && item.working == false && item.finish == false) {
                            2
                        } else {
                            if (item.localPlanId == 0L && item.planId == 0L){
                                1
                            } else {
                                0
                            }
                        }
                    } else {
                        4
                    }
                } else {
                    3
                }
                val entry = PlanEntry(index, item)
                result.add(entry)
            }
            return result
        }

        /**
         * An empty keyword keeps everything. Farmer name matches ignoring case, while phone and
         * block name match case-sensitively. A null name or phone never matches.
         */
        fun filterByKeyword(keyword: String, list: List<PlanEntry>): ArrayList<PlanEntry> {
            val result = ArrayList<PlanEntry>()
            if (keyword != "") {
                for (entry in list) {
                    val block = entry.block
                    if ((block.farmerName != null && block.farmerName!!.contains(
                            keyword,
                            true
                        )) || (block.farmerPhone != null && block.farmerPhone!!.contains(
                            keyword,
                            false
                        )) || block.blockName.contains(keyword, false)
                    ) {
                        result.add(entry)
                    }
                }
            } else {
                result.addAll(list)
            }

            return result
        }
    }
}
