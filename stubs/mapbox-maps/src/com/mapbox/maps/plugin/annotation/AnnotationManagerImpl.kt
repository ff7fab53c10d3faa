// Stand-in for the Mapbox Maps SDK's AnnotationManagerImpl (the SDK is not served): the step of
// its rendered-features query that the app's merged callback (com.mapbox.common.location.FailureOrQueryCallback)
// calls when the query answers.
package com.mapbox.maps.plugin.annotation

import com.mapbox.bindgen.Expected
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

abstract class AnnotationManagerImpl<G, T, S, D, U, V, I, L> {
    companion object {
        /** The query answered: [hit] tells whether it found any feature; the waiting thread is released. */
        @JvmStatic
        fun onFeaturesQueried(manager: AnnotationManagerImpl<*, *, *, *, *, *, *, *>, latch: CountDownLatch, hit: Ref.BooleanRef, features: Expected<*, *>) {
            hit.element = (features.value as? List<*>)?.isNotEmpty() ?: false
            latch.countDown()
        }
    }
}
