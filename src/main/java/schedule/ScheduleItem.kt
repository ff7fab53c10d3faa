package schedule

import app.collections.OptimizeSetting

/**
 * A saved list state: the active and added names, the saved records, the current index, the title
 * of the primary entry, the keys of the saved groups with their summaries, and the pending
 * launches (name and level). Filled field by field by the parcel creator (kind 21).
 */
class ScheduleItem {
    @JvmField var labels: ArrayList<String>? = null
    @JvmField var aliases: ArrayList<String>? = null
    @JvmField var fields: Array<Field?>? = null
    @JvmField var flags: Int = 0
    @JvmField var title: String? = null
    @JvmField var tags: ArrayList<String>? = ArrayList()
    @JvmField var items: ArrayList<ItemSummary>? = ArrayList()
    @JvmField var settings: ArrayList<OptimizeSetting>? = ArrayList()
}
