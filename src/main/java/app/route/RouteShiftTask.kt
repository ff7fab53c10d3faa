package app.route

import app.geo.GeoUtils
import app.geo.LatLng2
import kotlin.math.atan2
import kotlin.math.roundToInt

/**
 * Mode 0 rebuilds the route around the edge at [start]; any other mode
 * delegates the shift and the planning to the editor.
 */
class RouteShiftTask(
    private val editor: RouteViewModel,
    private val start: Int,
    private val area: ArrayList<Double>,
    private val size: Double,
    private val meta: LatLng2?,
    private val onDone: ((ArrayList<FlaggedPoint>) -> Unit)?,
    private val mode: Int,
) : suspend () -> Unit {
    override suspend fun invoke() {
        when (mode) {
            0 -> {
                // Compute z-axis orientation (heading)
                editor.postEdge(
                    start
                )
                val pti1 = editor.area[0][start]
                // The edge leaves vertex start and goes to the next one, wrapping to vertex 0
                // after the last vertex.
                val pti2 = editor.area[0][if (start != editor.area[0].size - 1) start + 1 else 0]
                val d = pti1.distanceTo(pti2)
                
                // Unit direction of the edge; its atan2 is the heading, and a zero-length edge
                // falls back to the x axis.
                val sx = if (d > 0) (pti2.x - pti1.x) / d else 1.0
                val sy = if (d > 0) (pti2.y - pti1.y) / d else 0.0
                
                val tr = atan2(sy, sx)
                val degrees = Math.toDegrees(tr).roundToInt()
                
                editor.heading = degrees
                editor.headingLiveData.value = degrees
                
                // Rotate shell and build buffer data for polygon
                val rotated = editor.rotateLists(editor.area, sx, sy)
                val rshell = rotated[0]
                
                // The offset uses the value for the start edge and must be computed from the
                // rotated shell before forward changes it.
                val bufferEnd = editor.offset(
                    rshell,
                    start,
                    area[start],
                    size
                )
                
                // Build point list for execution
                val shell = editor.regularPolygon(
                    rotated,
                    area
                )
                
                // Negating the sine rotates the built shell back to the original frame.
                val rshells = editor.rotateLists(
                    shell,
                    sx,
                    -sy
                )
                
                editor.trimedShell = rshells[0]
                editor.checkedShell = GeoUtils.simplify(editor.trimedShell, 0.01)
                
                editor.shellLiveData.value = ArrayList(rshells.map {
                    editor.toScreenPoints(it)
                })
                
                editor.segments = editor.generateStripes(
                    shell,
                    bufferEnd,
                    size
                )
                
                editor.postArea(editor.segments, size)
                
                // Segments are built in the rotated frame and rotated back only after their length
                // is taken, as rotation keeps lengths.
                editor.rotateSegments(editor.segments, sx, -sy)
                editor.calcStepRoute(meta, true, onDone)
            }
            else -> {
                editor.calcByEdge(start, area, size)
                editor.calcRoute(meta, callback = onDone)
            }
        }
    }
}
