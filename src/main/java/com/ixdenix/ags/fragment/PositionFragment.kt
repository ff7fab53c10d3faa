/*
 * Map screen that shows and reports a position. When its view is created it adds itself to the
 * overlay's shapes collection, observes AppState.positionLiveData and wires two click targets, and
 * onDestroyView takes it out of shapes again. A click on iv_location centres the map on position.
 * onResult turns a received LatLng2 into a fixed-point packet and sends it through the current
 * drone state's command sender.
 */
package com.ixdenix.ags.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.block.NativeBridge
import app.blocks.AppState
import com.ixdenix.ags.R
import app.geo.LatLng2
import app.map.ResultListener
import ags.liveData.DispatchingObserver
import app.callbacks.ClickListener

class PositionFragment : MapBaseFragment(), View.OnClickListener, ResultListener {
    lateinit var binding: NativeBridge
    @JvmField
    var position: LatLng2? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.fragment_position, container, false).run {
            NativeBridge.bind(this)
        }.also {
            binding = it
        }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val shapes = drawCanvas.shapes
        shapes.remove(this)
    }

    /**
     * The add to shapes here is paired with the remove in onDestroyView, and both go through
     * drawCanvas, which reads the host activity at each call.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val shapes = drawCanvas.shapes
        shapes.add(this)
        observe(AppState.positionLiveData, DispatchingObserver(1, this))
        (binding.extra as View).setOnClickListener(ClickListener(7, this))
        (binding.helper as View).setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        val id = view?.id
        if (id != null && id == R.id.iv_location) {
            moveToPosition()
        }
    }

    /** Centres the map on the last position received; does nothing before the first one. */
    fun moveToPosition() {
        position?.let { drawCanvas.moveCameraTo(it.lat, it.lng) }
    }

    /**
     * Does nothing when there is no current drone state. Longitude is written before latitude,
     * each as degrees times 1E7 rounded to an Int: 113.2644123 becomes 1132644123, and ±180
     * degrees stays within Int range. The parameter shadows the position field, which this method
     * leaves unchanged.
     */
    override fun onResult(position: LatLng2) {
        val task = AppState.getCurrentDroneState()
        if (task != null) {
            val lat = position.lat
            val lng = position.lng
            val sender = task.commandSender
            val builder = sender.commandBuilder.allocPacketBuffer(8)
            builder.writeFixed32NoTag(Math.round(lng * 1E7).toInt())
            builder.writeFixed32NoTag(Math.round(lat * 1E7).toInt())
            sender.sendBytes(builder.finishWithTag(-44))
        }
    }
}
