package com.mapbox.common.location

import com.google.android.gms.tasks.OnFailureListener

import com.mapbox.bindgen.Expected
import com.mapbox.maps.QueryFeaturesCallback
import com.mapbox.maps.plugin.annotation.AnnotationManagerImpl

import java.io.Serializable
import java.util.concurrent.CountDownLatch

import kotlin.jvm.internal.Ref.BooleanRef as p_2

/**
 * Adapter whose three fields are reinterpreted per callback: onFailure treats them as a start/stop
 * callback, client and lifecycle mode, while run treats them as an annotation manager, latch and
 * flag.
 */
class o_2(
    @JvmField val this_: Any,
    @JvmField val break_: Any,
    @JvmField val catch_: Serializable
) : OnFailureListener, QueryFeaturesCallback {

    override fun onFailure(exception: Exception) {
        val self = this.this_
        val client = this.break_ as GoogleLiveTrackingClient
        val mode = this.catch_ as BaseLiveTrackingClient.LifecycleMode
        // The cast failures here surface as ClassCastException when the instance was built for the
        // query path.
        GoogleLiveTrackingClient.this_(self as LocationClientStartStopCallback, client, mode, exception)
    }

    override fun run(features: Expected<*, *>) {
        val self = this.this_
        val latch = this.break_ as CountDownLatch
        val started = this.catch_ as p_2
        // The latch is passed through so the manager can release a waiting thread once features
        // arrive.
        AnnotationManagerImpl.if_(self as AnnotationManagerImpl<*, *, *, *, *, *, *, *>, latch, started, features)
    }
}
