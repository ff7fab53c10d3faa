/*
 * Draws text labels, an optional dashed yellow line from a chosen start point to the drone, and an
 * arrow at the drone turned by its heading. Geographic points become screen pixels through the
 * MapOverlayManager given to setMapCanvas, so nothing is drawn before that call. The setters only
 * store state and call invalidate, and onDraw repaints everything from the fields each time.
 */
package app.map

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.view.View
import app.drone.MapActivity2
import app.geo.LatLng2
import app.util.ToastUtils

class DroneOverlayView(context: MapActivity2) : View(context), BearingListener {

    /**
     * Null until setMapCanvas; every drawing step that needs pixels is skipped while it is null.
     */
    private var mapView: MapOverlayManager? = null

    private var hasDashLine = false
    private var dashLineStart: LatLng2? = null
    /**
     * Stored by setHeading and negated when the arrow is rotated.
     */
    private var bearing = 0f
    // Set from the screens (property form) and through setDronePosition; the setter takes another JVM
    // name so the two don't clash.
    @set:JvmName("assignDronePosition")
    var dronePosition: LatLng2? = null
    private val arrowStrokePaint = Paint()
    private val pointPaint = Paint()
    private val textPaint = Paint()
    private val dashPaint = Paint()
    private val arrowPath = Path()
    /**
     * Set once in init from 30 dp; the arrow shape is scaled from it.
     */
    private val arrowSize: Float
    val labels = java.util.ArrayList<MarkerLabel>()
    var headingOffset = 20f
    /**
     * At 4 or above the arrow fill is green, below 4 it is red.
     */
    var arrowLevel: Short = 5


    override fun setHeading(bearingRadians: Float) {

        this.bearing = bearingRadians

        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        textPaint.textSize = 28f

        for (label in labels) {
            val pxPoint = mapView?.createPointOverlay(label.offsetX, label.offsetY) ?: continue

            pointPaint.color = Color.WHITE
            canvas.drawText(label.text, pxPoint.x.toFloat(), pxPoint.y.toFloat(), textPaint)
        }

        val s  = dashLineStart          // lat / lng
        val dp = dronePosition          // lat / lng


        // Both ends are converted to pixels again on every draw rather than cached.
        if (hasDashLine && s != null && dp != null) {
            val mapView = mapView
            if (mapView != null) {
                val f = mapView.createPointOverlay(s.latitude, s.longitude)
                val c = mapView.createPointOverlay(dp.latitude, dp.longitude)

                val path = Path().apply {
                    moveTo(f.x.toFloat(), f.y.toFloat())
                    lineTo(c.x.toFloat(), c.y.toFloat())
                }
                canvas.drawPath(path, dashPaint)
            }
        }


        if (dp != null && mapView != null) {
            val dronePx = mapView!!.createPointOverlay(dp.latitude, dp.longitude)
            val cx = dronePx.x.toFloat()
            val cy = dronePx.y.toFloat()
            val screenAngle = -bearing
            canvas.save()
            canvas.translate(cx, cy)
            // Canvas.rotate takes degrees; e.g. bearing 10 and headingOffset 20 turn the arrow by
            // 10.
            canvas.rotate(screenAngle + headingOffset)
            // pointPaint, in STROKE style, draws a blue outline first; arrowStrokePaint, in FILL
            // style, then paints over the inside.
            pointPaint.color = Color.BLUE
            canvas.drawPath(arrowPath, pointPaint)
            arrowStrokePaint.color = if (arrowLevel >= 4) Color.GREEN else Color.RED
            canvas.drawPath(arrowPath, arrowStrokePaint)
            canvas.restore()
        }
    }


    override fun onSizeChanged(w: Int, h: Int, oldW: Int, oldH: Int) {
        super.onSizeChanged(w, h, oldW, oldH)


        invalidate();
    }

    init {

        arrowStrokePaint.let {
            it.style = Paint.Style.FILL
            it.isAntiAlias = true
        }

        pointPaint.let {
            it.style = Paint.Style.STROKE
            it.isAntiAlias = true
            it.strokeWidth = 10f
        }
        arrowSize = ToastUtils.dpToPx(context, 30.0f);

        textPaint.color = Color.WHITE

        dashPaint.apply {
            this.color = Color.YELLOW
            this.isAntiAlias = true
            this.strokeWidth = 5f
            this.style = Paint.Style.STROKE
            this.pathEffect = DashPathEffect(
                floatArrayOf(10f, 15f), 0f
            )
        }

        // The path is centred on the origin, so translating to the drone pixel puts it on the
        // drone; e.g. arrowSize 60 px gives half 10: tip (0,-10), back corners (±8,10), notch
        // (0,6.67).
        val half = arrowSize / 6f
        arrowPath.moveTo(0f, -half)
        arrowPath.lineTo(-half * 0.8f, half)
        arrowPath.lineTo(0f, half * 0.667f)
        arrowPath.lineTo(half * 0.8f, half)
        arrowPath.close()
    }

    /**
     * A null start or a missing drone position turns the line off but keeps any old start stored.
     */
    fun setDashLine(from: LatLng2?) {

        if (from != null && dronePosition != null) {
            dashLineStart = from
            hasDashLine = true


        } else {
            hasDashLine = false
        }
        invalidate()
    }


    fun setDronePosition(pt: LatLng2) {
        dronePosition = pt
        invalidate()
    }

    /**
     * Also registers this view in the manager's scaleListeners and seeds bearing from
     * getDefaultWidth().
     */
    fun setMapCanvas(mapCanvas: MapOverlayManager) {
        this.mapView = mapCanvas
        mapView!!.scaleListeners.add(this)
        bearing = mapView!!.getDefaultWidth()
    }
}
