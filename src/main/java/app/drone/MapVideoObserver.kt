/*
 * Observers for MapVideoActivity that set its navigation graph from the intent's "nav" extra, or a
 * default resource. Kind 0 reacts to typeLiveData reaching 2; any other kind reacts to a Boolean
 * according to the "type" extra, which defaults to 1.
 */
package app.drone

import app.ags.task.ObserverAdapter
import com.ixdenix.ags.ui.MapVideoActivity
import kotlin.jvm.internal.Lambda

class MapVideoObserver(

    val activity: MapVideoActivity,

    val kind: Int
) : Lambda<Unit>(1), Function1<Any?, Unit> {

    override fun invoke(value: Any?) {

        when (kind) {

            0 -> {

                val state = value as Int?
                if (state == 2) {

                    activity.setNavGraph(activity.intent.getIntExtra("nav", 2131820551))

                    // After posting 3, this observer next sees a value other than 2, so the graph
                    // is not set again.
                    activity.typeLiveData.postValue(3)
                }
            }

            else -> {

                val value = value as Boolean?

                when (activity.intent.getIntExtra("type", 1)) {

                    1 -> {
                        // A null value throws here; moving mainVm.state from 0 to 1 keeps the
                        // graph from being set twice.
                        if (value!!) {
                            activity.mainVm.let {

                                if (it.state == 0) {
                                    activity.setNavGraph(activity.intent.getIntExtra("nav", 2131820551))

                                    it.state = 1
                                }
                            }
                        }
                    }

                    2 -> {
                        // Type 2 defers navigation until typeLiveData reports state 2 through a
                        // kind-0 observer.
                        activity.typeLiveData.observe(activity, ObserverAdapter(2, MapVideoObserver(activity, 0)))
                    }
                }
            }
        }
    }
}
