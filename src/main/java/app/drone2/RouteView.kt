/*
 * Draws a layer over the map holding route edge labels, the drone arrow with its heading sectors,
 * a dashed line from the drone to dashLine, and a centre marker while highlighted. Every
 * geographic point is turned into screen coordinates through the MapOverlayManager given to
 * setMapCanvas, so before that call nothing tied to a position is drawn. setMapCanvas also adds
 * the view to the manager's scaleListeners, and setHeading, from BearingListener, stores the
 * bearing that rotates the arrow. Setters that change what is shown call invalidate, and onDraw
 * rebuilds the whole picture from the stored fields.
 */
package app.drone2

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.view.View
import app.collections.CollectionUtils
import app.drone.MainMapActivity
import app.geo.LatLng2
import com.galbedex.rcsdk.log.Logger
import app.map.BearingListener
import app.map.MapOverlayManager
import app.map2.ViewUtils
import app.nav.ReflectionHelpers
import app.util.ToastUtils

class RouteView(context: MainMapActivity) : View(context), BearingListener {
    /**
     * The arrow outline is built once in init around the origin, with its tip toward negative y;
     * onDraw moves and rotates the canvas rather than the path.
     */
    val arrowPath: Path
    /**
     * 30 dp in pixels; it is the radius of the heading sectors and, divided by 6, sets the arrow's
     * size.
     */
    private val arrowRadius: Float
    var dronePosition: LatLng2? = null
    private val fillPaint: Paint
    private var heading = 0f
    private var highlighted = false
    private val labels = ArrayList<MapLabel>()
    private var mapCanvas: MapOverlayManager? = null
    private val markerBitmap: Bitmap
    /**
     * Degrees added after negating heading in onDraw, so a heading of 90 gives a rotation of -70.
     */
    var rotationOffset = 20.0f
    /**
     * Bit flags for drawHeadingArc: A paints the sector on the arrow's tip side, and B paints the
     * opposite side.
     */
    var sectorColorA = 0
    var sectorColorB = 0
    /**
     * The arrow fills green at 4 or more and red below 4.
     */
    var signalLevel: Short = 5
    /**
     * The point a dashed line is drawn to from the drone (the home point while the drone returns
     * home), or null for no line.
     */
    // The JVM name keeps the property's setter apart from the setDashLine function below.
    @set:JvmName("assignDashLine")
    var dashLine: LatLng2? = null
    /**
     * A white 4 px line drawn as 20 px dashes with 12 px gaps.
     */
    private val dashPaint = Paint().apply {
        style = Paint.Style.STROKE
        isAntiAlias = true
        strokeWidth = 4.0f
        color = Color.WHITE
        pathEffect = android.graphics.DashPathEffect(floatArrayOf(20f, 12f), 0f)
    }
    private val strokePaint: Paint
    private val textPaint: Paint

    init {
        fillPaint = Paint()
        strokePaint = Paint()
        arrowPath = Path()
        signalLevel = 5
        textPaint = Paint()
        fillPaint.style = Paint.Style.FILL
        fillPaint.isAntiAlias = true
        strokePaint.style = Paint.Style.STROKE
        strokePaint.isAntiAlias = true
        strokePaint.strokeWidth = 10.0f
        arrowRadius = ToastUtils.dpToPx(context, 30.0f)
        textPaint.color = -1
        markerBitmap = BitmapFactory.decodeResource(getResources(), 2131231175)
        // f is a sixth of the radius. With a 90 px radius, f is 15 and the points are (0,-15),
        // (-12,15), (0,10) and (12,15), an arrow with a notch in its base.
        val f = arrowRadius / 6
        arrowPath.moveTo(0.0f, -f)
        arrowPath.lineTo(-f * 0.8f, f)
        arrowPath.lineTo(0.0f, 0.667f * f)
        arrowPath.lineTo(0.8f * f, f)
        arrowPath.close()
    }

    /**
     * Replaces the labels with one pair per edge from point i to point i+1, the last edge closing
     * back to point 0, with distancesArray[i] in the text. It stops at the end of distancesArray:
     * 3 points with 2 distances label only edges 0 to 1 and 1 to 2. A return taken here or inside
     * the loop skips the invalidate at the end.
     */
    fun addSegmentLabels(pts: List<LatLng2>, distancesArray: Array<Float>) {
        this.labels.clear()
        if (distancesArray.isEmpty()) {
            return
        }
        if (pts.size >= 2) {
            val size = pts.size
            var i = 0
            while (i < size) {
                val i2 = i + 1
                // The last segment closes the outline back to the first point
                if (i2 > pts.size - 1) {
                    if (i >= distancesArray.size) {
                        return
                    }
                    addSegmentLabel(pts.get(i), pts.get(0), i, distancesArray.get(i))
                } else {
                    if (i >= distancesArray.size) {
                        return
                    }
                    addSegmentLabel(pts.get(i), pts.get(i2), i, distancesArray.get(i))
                }
                i = i2
            }
        }
        invalidate()
    }

    /**
     * Draws a 120-degree pie slice of arrowRadius around the origin when bit 1 of flags is set.
     * The colour goes by the highest bit set: 8 red, then 4 yellow, then 2 green, otherwise
     * translucent black. Flags 13 gives red, and flags 2 alone draws nothing. Canvas angles run
     * clockwise from the right with y down, so 30 to 150 covers the side away from the arrow tip
     * and the reversed 210 to 330 covers the tip side.
     */
    fun drawHeadingArc(canvas: Canvas, flags: Int, reversed: Boolean) {
        if ((flags and 1) != 0) {
            var argb = Color.argb(80, 0, 0, 0)
            if ((flags and 8) != 0) {
                argb = Color.argb(100, 200, 0, 0)
            } else if ((flags and 4) != 0) {
                argb = Color.argb(100, 200, 200, 0)
            } else if ((flags and 2) != 0) {
                argb = Color.argb(100, 0, 200, 0)
            }
            val f = if (reversed) 210f else 30f
            fillPaint.color = argb
            val r = arrowRadius
            canvas.drawArc(-r, -r, r, r, f, 120f, true, fillPaint)
        }
    }

    fun addSegmentLabel(start: LatLng2, end: LatLng2, index: Int, distance: Float) {
        // Edges shorter than 1.0 by Logger.distance get no label.
        if (Logger.distance(start.latitude, start.longitude, end.latitude, end.longitude) < 1.0) {
            return
        }
        val startLat = start.latitude
        val endLat = end.latitude
        val midLat = (startLat + endLat) / 2.0
        val startLng = start.longitude
        val endLng = end.longitude
        val midLng = (startLng + endLng) / 2.0
        // Two labels land on the same midpoint: the edge name, and the name with its distance.
        // Index 0 with a distance of 12.5 gives "E1" and "E1(12.5)". The midpoint is the plain
        // average of the two coordinates.
        labels.add(MapLabel("E" + (index + 1), midLat, midLng))
        labels.add(MapLabel("E" + (index + 1) + "(" + distance + ")", midLat, midLng))
    }

    fun setDashLine(point: LatLng2?) {
        if (point != null) {
            val pnt = dronePosition
        }
        invalidate()
    }

    // The JVM name keeps it apart from the dronePosition property's own setter.
    @JvmName("moveDroneTo")
    fun setDronePosition(pt: LatLng2) {
        dronePosition = pt
        invalidate()
    }

    /**
     * Redraws only when the value changes.
     */
    fun setHighlighted(highlighted: Boolean) {
        if (this.highlighted != highlighted) {
            this.highlighted = highlighted
            invalidate()
        }
    }

    /**
     * The screens that take a location from the map centre (getSelectedPoint) show the centre
     * marker while that is the source.
     */
    fun useMapLocation(on: Boolean) {
        setHighlighted(on)
    }

    /** Clears what a screen left on the overlay: the centre marker and the edge labels. */
    fun reset() {
        setHighlighted(false)
        clearLabels()
    }

    override fun setHeading(heading: Float) {
        this.heading = heading
        invalidate()
    }

    /**
     * Replaces the labels with distances rounded to whole metres at each edge's midpoint, for
     * example "35m". With three points A, B and C the edges are C to A, A to B and B to C; with
     * two points there is only A to B. Edges under 1.0 are skipped, and fewer than two points
     * leaves no labels.
     */
    fun buildLabels(pts: List<LatLng2>) {
        this.labels.clear()
        if (pts.size >= 2) {
            var prev: LatLng2
            val lastIndex: Int

            // A closed route (more than two points) also labels the edge from the last point back to the first
            if (pts.size > 2) {
                prev = CollectionUtils.last(pts) as LatLng2
                lastIndex = 0
            } else {
                prev = CollectionUtils.first(pts) as LatLng2
                lastIndex = 1
            }

            for (i in lastIndex until pts.size) {
                val cur = pts[i]
                val dist = Logger.distance(prev.latitude, prev.longitude, cur.latitude, cur.longitude)
                if (!(dist < 1.0)) {
                    val midLat = (prev.latitude + cur.latitude) / 2.0
                    val midLng = (prev.longitude + cur.longitude) / 2.0
                    val distLabel = ViewUtils.formatDouble(dist, 0) + "m"
                    labels.add(MapLabel(distLabel, midLat, midLng))
                }
                prev = cur
            }
        }
        invalidate()
    }

    fun clearLabels() {
        labels.clear()
        invalidate()
    }

    /**
     * Registers the view with the manager and seeds heading from canvas.getDefaultWidth(), which
     * holds until setHeading is called.
     */
    fun setMapCanvas(canvas: MapOverlayManager) {
        mapCanvas = canvas
        canvas.scaleListeners.add(this)
        heading = canvas.getDefaultWidth()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Each label's x and y are converted as latitude and longitude; a label the manager cannot
        // place is skipped, and so are all labels when there is no manager.
        textPaint.setTextSize(28.0f)
        for (lbl in labels) {
            val pt = mapCanvas?.createPointOverlay(lbl.x, lbl.y) ?: continue
            strokePaint.color = -1
            canvas.drawText(lbl.text, pt.x.toFloat(), pt.y.toFloat(), textPaint)
        }
        val dp = dronePosition
        if (dp != null) {
            val center = mapCanvas?.createPointOverlay(dp.latitude, dp.longitude)
            if (center != null) {
                // The canvas is moved to the drone and rotated so the arrow and sectors can be
                // drawn around the origin. restore undoes this before the dashed line, which uses
                // plain screen coordinates.
                canvas.save()
                canvas.translate(center.x.toFloat(), center.y.toFloat())
                canvas.rotate(-heading + rotationOffset)
                // Sectors are drawn first so the arrow is painted over them; the arrow gets a 10
                // px blue outline and then a green or red fill.
                drawHeadingArc(canvas, sectorColorA, true)
                drawHeadingArc(canvas, sectorColorB, false)
                strokePaint.color = Color.BLUE
                canvas.drawPath(arrowPath, strokePaint)
                fillPaint.color = if (signalLevel >= 4) Color.GREEN else Color.RED
                canvas.drawPath(arrowPath, fillPaint)
                canvas.restore()
            }
        }
        val target = dashLine
        if (dp != null && target != null) {
            val from = mapCanvas?.createPointOverlay(dp.latitude, dp.longitude)
            val to = mapCanvas?.createPointOverlay(target.latitude, target.longitude)
            if (from != null && to != null) {
                canvas.drawLine(from.x.toFloat(), from.y.toFloat(), to.x.toFloat(), to.y.toFloat(), dashPaint)
            }
        }
        // The marker bitmap is centred on the view at its own pixel size; bw / 2 and bh / 2 are
        // integer halves.
        if (highlighted) {
            val cx = measuredWidth / 2.0f
            val cy = measuredHeight / 2.0f
            val bm = markerBitmap
            val bw = bm.width
            val bh = bm.height
            fillPaint.color = Color.GREEN
            val left = ReflectionHelpers.roundFloatToInt(cx - bw / 2)
            val top = ReflectionHelpers.roundFloatToInt(cy - bh / 2)
            val right = ReflectionHelpers.roundFloatToInt(cx + bw / 2)
            val bottom = ReflectionHelpers.roundFloatToInt(cy + bh / 2)
            canvas.drawBitmap(bm, null as Rect?, Rect(left, top, right, bottom), fillPaint)
        }
    }

    /**
     * Screen positions depend on the view's size, so a resize forces a full redraw.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        invalidate()
    }
}
