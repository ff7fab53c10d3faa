/*
 * Adapts one object to several callback interfaces, and the mode number chooses how each incoming
 * call is forwarded to target. The same instance can serve as a key listener, a view factory, a
 * snapshot or query callback, or an input-content commit handler. Each method casts target to the
 * type that method needs. A target of the wrong type therefore fails with a ClassCastException
 * only when that particular callback fires, not at construction.
 */
package app.callbacks

import app.location2.ClipDataHolder
import app.ixvenix.ContentInfo as CommittedContent
import androidx.core.view.ContentInfoCompat
import app.ui.InputContentUtils
import app.video.PermissionRequest
import app.collections.CollectionUtils
import view.ContentHost
import android.content.ClipData
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import com.mapbox.bindgen.Expected
import com.mapbox.maps.QueryFeaturesCallback
import com.mapbox.maps.SnapshotCompleteCallback
import com.mapbox.maps.Snapshotter
import com.mapbox.maps.plugin.locationcomponent.LocationComponentPluginImpl
import com.mapbox.maps.plugin.locationcomponent.PuckLocatedAtPointListener
import com.galbedex.rcsdk.common.callback.KeyListener
import com.galbedex.rcsdk.extensions.H12ProFPVPlayerReConnectInterceptor
import app.registry.ListenerRegistry
import app.factory.ViewBuilder
import app.factory.ViewFactory
import app.factory.ViewFactoryParams
import app.callbacks.CallbackSupplier
import app.operations.Refreshable

class ListenerAdapter(val mode: Int, val target:Any?) :
    KeyListener<Any?>,
    ViewFactory,
    SnapshotCompleteCallback,
    QueryFeaturesCallback,
    CallbackSupplier {
    /**
     * Fixes mode at 2, which no when branch names, so every mode-switched method of this instance
     * takes its else branch.
     */
    constructor(observer: Function2<*, *, *>) : this(2, observer)

    override fun create(p0: ViewFactoryParams): ViewBuilder {
        // Hands back target itself as the builder for any params; p0 is never read.
        return this.target as ViewBuilder
    }

    override fun onCancel() {
        (this.target as Refreshable).refresh()
    }

    /**
     * Mode 1 forwards an IntArray of key values to a PermissionRequest target. Every other mode
     * casts both values to Int? and passes them, together with target, to the interceptor's static
     * if_.
     */
    override fun onValueChange(p0: Any?, p1: Any?) {
        when (this.mode) {
            1 -> {
                val bytes2 = p1 as IntArray?
                val request = this.target as PermissionRequest
                // The remote controller's key values go out with the key names of its channel
                // mapping; before the mapping is loaded (keys null) they are ignored.
                val keys = request.keys
                if (keys != null) {
                    // The values array is force-unwrapped, so a null value throws once the keys
                    // are loaded.
                    request.messageQueue.update(keys, bytes2!!)
                }
            }
            else -> {
                val header = p0 as Int?
                val integer2 = p1 as Int?
                H12ProFPVPlayerReConnectInterceptor.if_(this.target as H12ProFPVPlayerReConnectInterceptor, header, integer2)
            }
        }
    }

    override fun run(p0: Expected<*, *>) {
        when (this.mode) {
            // Mode 6 records the snapshot result on the Snapshotter target; any other mode answers
            // the puck-at-point query on the listener target with the same Expected.
            6 -> Snapshotter.recordSnapshot(this.target as Snapshotter, p0)
            else -> LocationComponentPluginImpl.answerPuckLocatedAtPoint(this.target as PuckLocatedAtPointListener, p0)
        }
    }
    fun removeListener() {
        val supplier = target
        // Holding the lock makes reading listeners and writing back the reduced collection one
        // step, so two concurrent removals cannot both start from the old collection and lose one
        // removal.
        synchronized(ListenerRegistry.lock) {
            ListenerRegistry.listeners = CollectionUtils.minus(
                ListenerRegistry.listeners, supplier
            )
        }
    }
    /**
     * Turns content committed from an input method into a ContentInfoCompat and offers it to the
     * ContentHost target. Returns false when the permission request throws or when
     * performReceiveContent hands back a non-null result, and true only when it returns null.
     */
    fun onCommitContent(
        inputContentInfo: ClipDataHolder,
        flags: Int,
        opts: Bundle?
    ): Boolean {
        var extras = opts
        // flag 1 asks for read permission on the committed content URI
        if (Build.VERSION.SDK_INT >= 25 && (flags and 1) != 0) {
            try {
                (inputContentInfo.outerObject as CommittedContent).requestPermission()
            } catch (e: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                // Without the read permission nothing is built, and the commit is refused.
                return false
            }
            val `object` = (inputContentInfo.outerObject as CommittedContent).getWrapped()
            // Writes into a copy of opts, so the caller's Bundle never gets the added key; a null
            // opts becomes a fresh empty Bundle.
            val newBundle = if (extras == null) { Bundle() } else { Bundle(extras) }
            // Only this branch adds the key, so below API 25 or without flag bit 1 the extras
            // passed on are opts unchanged.
            newBundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", `object` as Parcelable?)
            extras = newBundle
        }
        var contentInfoCompat = inputContentInfo.outerObject as CommittedContent
        // The clip holds a single item, the content URI, labelled with the committed content's
        // description.
        var clip = ClipData(contentInfoCompat.getDescription(), ClipData.Item(contentInfoCompat.getContentUri()))
        // The builder uses the platform's ContentInfo on API 31 and later and fills the legacy
        // fields before that, both with source 2.
        val flags2 = ContentInfoCompat.Builder(clip, 2)
        // The link URI and the extras may both be null here.
        flags2.setLinkUri(contentInfoCompat.getLinkUri())
        flags2.setExtras(extras)
        val payload = flags2.build()
        if (InputContentUtils.performReceiveContent(this.target as ContentHost, payload) == null) {
            return true
        } else {
            return false
        }
    }
}
