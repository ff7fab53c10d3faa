/*
 * Adapts one object to two unrelated callback interfaces. Each override reads the three stored
 * fields and casts them to the types its handler expects. It then forwards them, with the callback
 * argument, to a static handler on another class.
 */
package com.mapbox.common.location

import com.google.android.gms.tasks.OnFailureListener

import com.mapbox.bindgen.Expected
import com.mapbox.maps.QueryFeaturesCallback
import com.mapbox.maps.plugin.annotation.AnnotationManagerImpl

import java.io.Serializable
import java.util.concurrent.CountDownLatch

import kotlin.jvm.internal.Ref.BooleanRef

class FailureOrQueryCallback(
    @JvmField val target: Any,
    @JvmField val partner: Any,
    @JvmField val state: Serializable
) : OnFailureListener, QueryFeaturesCallback {

    /**
     * Expects partner to be a GoogleLiveTrackingClient and state a LifecycleMode; any other types
     * make these casts throw ClassCastException.
     */
    override fun onFailure(exception: Exception) {
        val self = this.target
        val client = this.partner as GoogleLiveTrackingClient
        val mode = this.state as BaseLiveTrackingClient.LifecycleMode
        GoogleLiveTrackingClient.onModeChangeFailure(self as LocationClientStartStopCallback, client, mode, exception)
    }

    /**
     * Expects partner to be a CountDownLatch and state a BooleanRef; both reach onFeaturesQueried
     * together with the query result.
     */
    override fun run(features: Expected<*, *>) {
        val self = this.target
        val latch = this.partner as CountDownLatch
        val started = this.state as BooleanRef
        AnnotationManagerImpl.onFeaturesQueried(self as AnnotationManagerImpl<*, *, *, *, *, *, *, *>, latch, started, features)
    }
}
