/*
 * Packs one deferred call into a Runnable: a type code chooses the target and four untyped slots
 * hold its arguments. A constructor fills the slots, and run later casts each slot to the type its
 * branch needs and makes one static call. Whoever builds the object must put each argument in the
 * slot that the matching branch reads. The slot order differs between branches, and a value of the
 * wrong type fails with a ClassCastException only when run executes.
 */
package app.callback3

import com.mapbox.geojson.GeoJson
import com.mapbox.maps.extension.style.StyleInterface
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource
import com.mapbox.maps.plugin.viewport.ViewportPluginImpl
import com.mapbox.maps.plugin.viewport.ViewportStatus
import com.mapbox.maps.plugin.viewport.ViewportStatusObserver
import com.mapbox.maps.plugin.viewport.data.ViewportStatusChangeReason
import com.mapbox.maps.renderer.MapboxRenderer
import com.galbedex.rcsdk.KeyManager
import com.galbedex.rcsdk.common.callback.CompletionCallback
import com.galbedex.rcsdk.common.callback.CompletionCallbackWith
import com.galbedex.rcsdk.link2.KeyService
import com.galbedex.rcsdk.key.info.KeyInfo
import java.io.Serializable
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import kotlin.jvm.internal.Ref

class ResponseRunnable : Runnable {
    val type: Int
    val binding1: Any?
    val binding2: Any?
    val binding3: Any?
    val binding4: Any?

    constructor(
        binding3: String,
        binding4: StyleInterface,
        binding1: GeoJsonSource,
        binding2: Serializable,
        type: Int
    ) {
        // These slots suit type 1, which reads binding2 as a String, and type 2, which reads it as
        // a GeoJson.
        this.type = type
        this.binding3 = binding3
        this.binding4 = binding4
        this.binding1 = binding1
        this.binding2 = binding2
    }

    /**
     * Used for the other types. For example, type 3 wants the observer in binding4, the two
     * statuses in binding1 and binding3, and the reason in binding2.
     */
    constructor(
        binding4: Any?,
        binding1: Any?,
        binding3: Any?,
        binding2: Any?,
        type: Int
    ) {
        this.type = type
        this.binding4 = binding4
        this.binding1 = binding1
        this.binding3 = binding3
        this.binding2 = binding2
    }

    constructor(
        binding1: KeyService,
        binding2: KeyInfo<*>,
        binding3: String,
        binding4: CompletionCallbackWith<*>
    ) {
        // Fixes type 5, whose branch reads the slots in the same order this constructor fills
        // them.
        this.type = 5
        this.binding1 = binding1
        this.binding2 = binding2
        this.binding3 = binding3
        this.binding4 = binding4
    }

    override fun run() {
        when (type) {
            0 -> {
                com.galbedex.rcsdk.g.l_2.runRequest(binding4 as CompletionCallbackWith<*>, binding1 as com.galbedex.rcsdk.g.l_2, binding3 as String, binding2 as String)
            }
            1 -> {
                GeoJsonSource.applyJsonData(binding3 as String, binding4 as StyleInterface, binding1 as GeoJsonSource, binding2 as String)
            }
            2 -> {
                GeoJsonSource.applyGeoJsonData(binding3 as String, binding4 as StyleInterface, binding1 as GeoJsonSource, binding2 as GeoJson)
            }
            3 -> {
                ViewportPluginImpl.notifyStatusChanged(binding4 as ViewportStatusObserver, binding1 as ViewportStatus, binding3 as ViewportStatus, binding2 as ViewportStatusChangeReason)
            }
            4 -> {
                MapboxRenderer.snapshotOnRenderThread(binding4 as ReentrantLock, binding1 as Ref.ObjectRef<Any?>, binding3 as MapboxRenderer, binding2 as Condition)
            }
            5 -> {
                KeyManager.getFromService(binding1 as KeyService, binding2 as KeyInfo<*>, binding3 as String, binding4 as CompletionCallbackWith<*>)
            }
            else -> {
                // Every code other than 0 to 5 lands here. It reads the service from binding4 and
                // the callback from binding2, a different layout from type 5.
                KeyManager.sendToService(binding4 as KeyService, binding1 as KeyInfo<*>, binding3 as String, binding2 as CompletionCallback)
            }
        }
    }
}
