package app.blocks.ui

import android.graphics.Color
import app.blocks.AppState
import app.collections.CollectionUtils
import app.drone.MainMapActivity
import app.geo.LatLng2
import app.marker.MarkerItem
import com.ixdenix.ags.ui.work.WorkBaseFragment

/**
 * Multi-mode lambda for [WorkBaseFragment].
 *
 * Mode 0 → Function0 callback, returns Unit.
 *           With planned points: sends drone command (20, 2, 2) and shows the points as markers.
 *           Without planned or aux points: sends drone command (20, 1, 1).
 *           Otherwise shows the aux points in reverse order and redraws the aux point line.
 * Mode 1/4/7 → the activity's ViewModelStore.
 * Mode 2/5/8 → the activity's default view model creation extras.
 * Other modes → the activity's default view model provider factory.
 */
internal class WorkBaseFragmentLambda(
    private val fragment: WorkBaseFragment,
    private val mode: Int
) : () -> Any? {

    /**
     * Planned points take priority: aux points are used only when the plan has no points.
     */
    private val applyAction: () -> Unit = {
        val viewModel = fragment.planViewModel
        if (!viewModel.points.isEmpty()) {
            AppState.getDroneController()?.let { ctrl ->
                with(ctrl.commandSender) {
                    // Command 20 with arguments 2, 2 is sent only when a drone controller exists;
                    // without one, the markers are still shown.
                    sendBytes(commandBuilder.buildSetPacket(20.toByte(), 2.toShort(), 2))
                }
            }
            val route = ArrayList<MarkerItem>()
            for (pt in viewModel.points) {
                route.add(MarkerItem(pt.lat, pt.lng, false, 0))
            }
            fragment.drawRoute(route)
        } else {
            val aux = viewModel.auxPoints
            if (aux.isEmpty()) {
                AppState.getDroneController()?.let { ctrl ->
                    with(ctrl.commandSender) {
                        sendBytes(commandBuilder.buildSetPacket(20.toByte(), 1.toShort(), 1))
                    }
                }
            } else {
                val route = ArrayList<MarkerItem>()
                // Aux points are walked from last to first, so the markers appear in reverse order
                // of the list.
                for (i in aux.size - 1 downTo 0) {
                    route.add(MarkerItem(aux[i].lat, aux[i].lng, false, 0))
                }
                val canvasSource = fragment.getCanvasHost()
                // This check always fails here, because the outer branch already knows aux is
                // non-empty.
                if (aux.isEmpty()) {
                    canvasSource.removePoint("aux_point_line")
                    canvasSource.clearIndexMarkers()
                } else {
                    val canvas = fragment.getCanvas()
                    canvas.showIndexMarkers(viewModel.auxPoints)
                    val lineList = ArrayList<LatLng2>()
                    val activity = fragment.requireActivity() as MainMapActivity
                    // The polyline runs from the route snapshot, through the aux points, to the
                    // pending route; either end is left off when it is null.
                    val snapshot = activity.routeSnapshot
                    snapshot?.let { lineList.add(it) }
                    lineList.addAll(CollectionUtils.toList(viewModel.auxPoints))
                    val pending = activity.pendingRoute
                    pending?.let { lineList.add(it) }
                    val strokeColor = Color.parseColor("#FFFF9800")
                    // The same "aux_point_line" id is removed elsewhere when breaks are reset, so
                    // both places must keep this name.
                    canvasSource.addPolyline("aux_point_line", lineList, strokeColor, 210, 8.0f)
                }
                fragment.drawRoute(route)
            }
        }
    }

    /**
     * Mode 0 returns Unit; the other modes expose the activity's view model store, creation extras
     * or factory, so the fragment's view models are scoped to the activity.
     */
    override fun invoke(): Any? {
        return when (mode) {
            0 -> applyAction()
            1, 4, 7 -> fragment.requireActivity().viewModelStore
            2, 5, 8 -> fragment.requireActivity().defaultViewModelCreationExtras
            else     -> fragment.requireActivity().defaultViewModelProviderFactory
        }
    }
}
