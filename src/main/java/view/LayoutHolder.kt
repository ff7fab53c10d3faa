/*
 * Serves several unrelated roles from one class: each constructor sets kind and stores its
 * arguments in eight untyped fields, and each method casts those fields back to the types its role
 * expects. Kind 8 collects annotation arguments through bind, assign and set into the map field,
 * and finish turns them into a record. Kind 9 keeps items across passes of layoutItems. Kind 1
 * turns chart values into screen points and back through the three matrices in matrix, touchMatrix
 * and map. A method called on an instance built by a constructor of another role fails on its
 * first cast.
 */
package view

import android.content.Context
import android.graphics.Matrix
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ixdenix.ags.R
import com.ixdenix.ags.ui.widget.SpinnerView
import com.ixdenix.ags.view.widget.ValidatedEditText

import app.view.ViewProvider
import app.typing.ActionSink
import app.typing.Resolver
import deserialization.AnnotationLoader
import app.names.Key
import app.names.Expression2 as Scope
import app.names.KnownScopes
import app.values.ArgValue
import app.values.ScopedArgValue
import app.values.TypeArgValue
import wrappers.Value as TypeLiteral
import app.types.TypeRef
import app.model.ArrayCollector
import app.context.Context2
import app.dispatch2.Environment2
import app.records.EntryRecord
import app.nested.NestedSink
import app.collections.CollectionUtils
import app.collections.ListUtils2
import app.collections.MapUtil
import app.lazy.Batch
import app.lazy.Group2
import app.lazy.Comparator2
import app.lazy.Item
import app.runtime.Region
import app.runtime.Empty
import app.offsets.Offsets
import app.units.Anchors
import chart.util.MatrixHolder
import chart.util.PointF2

@Suppress("UNCHECKED_CAST")
class LayoutHolder : ViewProvider, ActionSink {

    /**
     * Set by each constructor, and read only by getView to choose which container class matrix is
     * cast to.
     */
    @JvmField val kind: Int
    /**
     * The meaning of each of these fields depends on the constructor: matrix is a ViewGroup, a
     * Matrix, a LinkedHashMap, a Context or an AnnotationLoader.
     */
    @JvmField val matrix: Any?
    @JvmField var map: Any?
    @JvmField val view: Any?
    @JvmField var state: Any?
    @JvmField val temp: Any?
    @JvmField val points: Any?
    @JvmField val target: Any?

    constructor(parent: ViewGroup, rotateView: View, labelView: TextView, ringView: TextView, batteryView: View, voltView: View, phView: View, kind: Int) {
        // The caller's kind picks the getView branch, which returns parent from matrix.
        this.kind = kind
        matrix = parent
        map = rotateView
        view = labelView
        state = ringView
        temp = batteryView
        points = voltView
        target = phView
    }

    /**
     * Kind 7 falls to the else branch of getView, so container is returned from there as a
     * LinearLayout.
     */
    constructor(container: LinearLayout, chevron: ImageView, rotateContainer: SpinnerView, content: SpinnerView, labelView: TextView, pickerChild: ValidatedEditText, valueView: TextView) {
        kind = 7
        matrix = container
        map = chevron
        state = rotateContainer
        temp = content
        view = labelView
        points = pickerChild
        target = valueView
    }

    /**
     * matrix maps values to pixels and map adds the bounds offset; temp is scratch space for
     * inverses, points is the two-float buffer for single-point mapping, and view supplies
     * touchMatrix and bounds.
     */
    constructor(matrixHolder: MatrixHolder) {
        kind = 1
        matrix = Matrix()
        map = Matrix()
        state = FloatArray(1)
        temp = Matrix()
        points = FloatArray(2)
        target = Matrix()
        Matrix()
        view = matrixHolder
    }

    /**
     * The four ArrayLists are batch buckets that layoutItems reuses and clears at the end of each
     * pass; matrix maps keys to items, and view gathers keys to recheck.
     */
    constructor() {
        kind = 9
        matrix = LinkedHashMap<Any?, Item>()
        view = LinkedHashSet<Any?>()
        state = ArrayList<Batch>()
        temp = ArrayList<Batch>()
        points = ArrayList<Batch>()
        target = ArrayList<Batch>()
        map = null
    }

    /**
     * Builds parameters for a translucent sub-panel window sized to its content and holds them in
     * state.
     */
    constructor(context: Context) {
        kind = 0
        val attrs = WindowManager.LayoutParams()
        state = attrs
        temp = Rect()
        points = IntArray(2)
        target = IntArray(2)
        matrix = context
        // The view is inflated with no parent, so the window parameters in state are the only
        // layout parameters it gets.
        val view = LayoutInflater.from(context).inflate(2131558444, null)
        this.map = view
        this.view = view.findViewById<TextView>(R.id.txt_cntr)
        attrs.title = LayoutHolder::class.java.simpleName
        attrs.packageName = context.packageName
        attrs.type = WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL
        attrs.width = WindowManager.LayoutParams.WRAP_CONTENT
        attrs.height = WindowManager.LayoutParams.WRAP_CONTENT
        attrs.format = PixelFormat.TRANSLUCENT
        attrs.windowAnimations = 2132082692
        // The window takes neither focus nor touches, so input goes to the window beneath it.
        attrs.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
    }

    constructor(container: ViewGroup, titleView: TextView, equationView: Any?, metaView: View, unitLabel: TextView, unitView: View, descriptionView: TextView, kind: Int) {
        this.kind = kind
        matrix = container
        view = titleView
        map = equationView
        state = metaView
        temp = unitLabel
        points = unitView
        target = descriptionView
    }

    /**
     * Both matrix and view hold the loader; map is a fresh HashMap from argument name to value
     * that the set methods fill and finish reads.
     */
    constructor(binding: AnnotationLoader, context: Context2, ctx: Scope, params: MutableList<Any?>, observer: Environment2) {
        kind = 8
        view = binding
        state = context
        temp = ctx
        points = params
        target = observer
        matrix = binding
        map = hashMapOf<Key, Any?>()
    }

    /**
     * Kinds 0, 1, 8 and 9 keep no layout container in matrix, so for them the else cast throws
     * ClassCastException.
     */
    override fun getView(): View {
        return when (kind) {
            2 -> matrix as RelativeLayout
            3 -> matrix as LinearLayout
            4 -> matrix as ConstraintLayout
            5 -> matrix as LinearLayout
            6 -> matrix as LinearLayout
            else -> matrix as LinearLayout
        }
    }

    /**
     * A later bind, assign or set for the same key replaces the earlier value.
     */
    override fun bind(key: Key, scope: Scope, entry: Key) {
        val value = ScopedArgValue(scope, entry)
        (map as HashMap<Key, Any?>)[key] = value
    }

    /**
     * The child visitor writes into the new list, and NestedSink gets this sink and key so it can
     * report back here; a null visitor throws at the !!.
     */
    override fun nested(scope: Scope, key: Key): ActionSink {
        val list = ArrayList<Any?>()
        val source = Environment2.NO_SOURCE
        val visitor = (matrix as AnnotationLoader).loadAnnotation(scope, source, list)!!
        return NestedSink(visitor, this, key, list)
    }

    override fun finish() {
        val entries = map as HashMap<Key, Any?>
        val loader = view as AnnotationLoader
        val scope = temp as Scope
        var skip = false
        // For the marker scope, the "value" argument names a class, for example a TypeArgValue
        // from assign wrapping a TypeRef; if the loader skips that class, no record is added.
        if (scope == KnownScopes.MARKER) {
            val value = entries[Key.of("value")]
            val argValue: ArgValue? = if (value is TypeArgValue) value else null
            if (argValue != null) {
                val ref = argValue.value as? TypeRef
                if (ref != null) {
                    skip = loader.isSkipped(ref.literal.classId)
                }
            }
        }
        if (skip) {
            return
        }
        // The annotation's own scope can also exclude it.
        if (loader.isSkipped(scope)) {
            return
        }
        // Should run once, after all arguments are in map, because it appends one record to points
        // on each call.
        val record = EntryRecord((state as Context2).resolve(), entries, target as Environment2?)
        (points as MutableList<Any?>).add(record)
    }

    /**
     * The collector shares this loader and reports the array's elements for key back to this sink.
     */
    override fun resolve(key: Key): Resolver {
        return ArrayCollector(matrix as AnnotationLoader, key, this)
    }

    /**
     * Stores the same TypeArgValue and TypeRef shape that finish looks for under the marker's
     * "value" key.
     */
    override fun assign(key: Key, literal: TypeLiteral) {
        val value = TypeArgValue(TypeRef(literal))
        (map as HashMap<Key, Any?>)[key] = value
    }

    /**
     * The loader decides how the raw value is turned into an entry.
     */
    override fun set(key: Key, value: Any?) {
        val entry = (matrix as AnnotationLoader).createEntry(key, value)
        (map as HashMap<Key, Any?>)[key] = entry
    }

    fun layoutItems(cursor: Int, width: Int, totalWidth: Int, newBatches: ArrayList<Batch>, measured: app.lazy.Group2, top: Boolean, oldVersion: Boolean) {
        // The previous pass's map is kept here before it is overwritten, so the sorts below can
        // use it as the comparator source.
        val dragObj = map as Region?
        val items = measured.model.emitter
        map = items
        for (index in 0 until newBatches.size) {
            for (i in 0 until newBatches[index].children.size) newBatches[index].children[i].detach()
        }
        val nodes = matrix as LinkedHashMap<Any?, Item>
        // With no tracked items there is nothing to carry over, so map becomes Empty.instance and
        // the pass ends.
        if (nodes.isEmpty()) {
            nodes.clear()
            this.map = Empty.instance
            return
        }
        CollectionUtils.first(newBatches)
        Offsets.pack(0, cursor)
        // Examples: top false with oldVersion true gives false, and every other combination gives
        // true.
        val rtl = !(!top && oldVersion)
        val invalid = view as LinkedHashSet<Any?>
        // invalid starts with every tracked key, and the loop removes those present in newBatches,
        // leaving only the keys that dropped out of the new layout.
        invalid.addAll(nodes.keys)
        for (index in 0 until newBatches.size) {
            invalid.remove(newBatches[index].key)
            for (i in 0 until newBatches[index].children.size) newBatches[index].children[i].detach()
            nodes.remove(newBatches[index].key)
        }
        val batches = state as ArrayList<Batch>
        val others = temp as ArrayList<Batch>
        if (rtl && dragObj != null) {
            if (batches.size > 1) {
                val cmp = Comparator2(dragObj, 1)
                ListUtils2.sort(batches, cmp)
            }
            if (batches.size > 0) {
                val batch = batches[0]
                val spot = 0 - batch.width
                val track = MapUtil.getValue(batch.key, nodes) as Item?
                val end = batch.bounds(0)
                val origin = Anchors.ORIGIN
                Offsets.pack((end shr 32).toInt(), spot)
                track!!
                throw NullPointerException()
            }
            if (others.size > 1) {
                val cmp = Comparator2(dragObj, 0)
                ListUtils2.sort(others, cmp)
            }
            if (others.size > 0) {
                val batch = others[0]
                val size = batch.width
                val track = MapUtil.getValue(batch.key, nodes) as Item?
                val end = batch.bounds(0)
                val origin = Anchors.ORIGIN
                Offsets.pack((end shr 32).toInt(), totalWidth)
                track!!
                throw NullPointerException()
            }
        }
        // items.getValue gives each leftover key's position in the current model; -1 means the key
        // is gone, so its node is dropped.
        val iterator = invalid.iterator()
        val leftTmp = target as ArrayList<Batch>
        val list = points as ArrayList<Batch>
        while (iterator.hasNext()) {
            val key = iterator.next()
            val position = items.getValue(key)
            if (position != -1) {
                measured.itemAt(position).dirty = true
                val lk = MapUtil.getValue(key, nodes) as Item?
                lk!!
                throw NullPointerException()
            } else {
                nodes.remove(key)
            }
        }
        if (list.size > 1) {
            val cmp = Comparator2(items, 1)
            ListUtils2.sort(list, cmp)
        }
        var rtlWidth = 0
        var ltrWidth = 0
        // Batches in list are stacked leftward from an anchor; with top true and a head posX of
        // 100, widths 30 and 20 give positions 70 and 50, and with top false the anchor is 0,
        // giving -30 and -50.
        for (id in 0 until list.size) {
            val batch = list[id]
            ltrWidth += batch.width
            val pos = if (top) {
                CollectionUtils.head(newBatches).posX - ltrWidth
            } else {
                0 - ltrWidth
            }
            batch.layout(pos, width, totalWidth)
            if (rtl) {
                applyBatch(batch)
                throw NullPointerException()
            }
        }
        if (leftTmp.size > 1) {
            val cmp = Comparator2(items, 0)
            ListUtils2.sort(leftTmp, cmp)
        }
        // rtlWidth grows only after pos is computed, so the first batch starts right after the
        // last new batch; with posX 200 and width 50, widths 30 and 40 give 250 and 280.
        for (id in 0 until leftTmp.size) {
            val batch = leftTmp[id]
            val pos = if (top) {
                val last = CollectionUtils.last(newBatches)
                last.posX + last.width + rtlWidth
            } else {
                totalWidth + rtlWidth
            }
            rtlWidth += batch.width
            batch.layout(pos, width, totalWidth)
            if (rtl) {
                applyBatch(batch)
                throw NullPointerException()
            }
        }
        // list was laid out outward from the anchor, so it is reversed to keep newBatches in
        // left-to-right order; positions 70 and 50 become 50 and 70, ahead of the batch at 100.
        CollectionUtils.reverse(list)
        newBatches.addAll(0, list)
        newBatches.addAll(leftTmp)
        // These buckets are instance fields reused on every pass, so they must be empty before the
        // next call.
        batches.clear()
        others.clear()
        list.clear()
        leftTmp.clear()
        invalid.clear()
    }

    /**
     * Maps the x,y pairs in dst in place: the value-to-pixel scale first, then touchMatrix, then
     * the bounds offset.
     */
    fun mapPoints(dst: FloatArray) {
        (this.matrix as Matrix).mapPoints(dst)
        (this.view as MatrixHolder).touchMatrix.mapPoints(dst)
        (this.map as Matrix).mapPoints(dst)
    }

    /**
     * Uses the shared points buffer, so nested or concurrent mapping calls overwrite each other's
     * coordinates.
     */
    fun mapPointInto(x: Float, y: Float, point: PointF2) {
        val dst2 = this.points as FloatArray
        dst2[0] = x
        dst2[1] = y
        invertMapPoints(dst2)
        point.x = dst2[0].toDouble()
        point.y = dst2[1].toDouble()
    }

    /**
     * The path goes through the same three steps as mapPoints, in the same order.
     */
    fun transformPath(path: Path) {
        path.transform(this.matrix as Matrix)
        path.transform((this.view as MatrixHolder).touchMatrix)
        path.transform(this.map as Matrix)
    }

    /**
     * The result comes from PointF2.pool, not from a new allocation.
     */
    fun mapToPoint(x: Float, y: Float): PointF2 {
        val dst = this.points as FloatArray
        dst[0] = x
        dst[1] = y
        mapPoints(dst)
        val px = dst[0].toDouble()
        val py = dst[1].toDouble()
        val point = PointF2.pool.obtain() as PointF2
        point.x = px
        point.y = py
        return point
    }

    /**
     * The inverses are applied in the opposite order to mapPoints, so that undoing a forward map
     * returns the original point.
     */
    fun invertMapPoints(dst: FloatArray) {
        // temp is overwritten by each invert in turn.
        val invert = this.temp as Matrix
        // Android's Matrix.invert leaves its argument unchanged when the matrix is singular; after
        // this reset the first step then applies the identity, and later steps apply the previous
        // inverse again.
        invert.reset()
        (this.map as Matrix).invert(invert)
        invert.mapPoints(dst)
        (view as MatrixHolder).touchMatrix.invert(invert)
        invert.mapPoints(dst)
        (this.matrix as Matrix).invert(invert)
        invert.mapPoints(dst)
    }

    /**
     * Moves (minX, minY) to the origin and then scales by bounds over range, with y negated so
     * larger values sit higher; bounds width 200 over rangeX 50 gives 4, so minX + 10 maps to 40.
     */
    fun updateScaleMatrix(minX: Float, rangeX: Float, rangeY: Float, minY: Float) {
        val secondObj = view as MatrixHolder
        val scalex = secondObj.bounds.width() / rangeX
        val scaley = secondObj.bounds.height() / rangeY
        // A zero range divides to Infinity, which is replaced by 0 and collapses that axis.
        val fixedX = if (scalex.isInfinite()) 0f else scalex
        val fixedY = if (scaley.isInfinite()) 0f else scaley
        val obj = matrix as Matrix
        obj.reset()
        obj.postTranslate(-minX, -minY)
        obj.postScale(fixedX, -fixedY)
    }

    /**
     * Moves the origin to the left and bottom edges of bounds, where y-up chart values should
     * start.
     */
    fun resetTranslation() {
        val m = this.map as Matrix
        m.reset()
        val holder = view as MatrixHolder
        holder.let {
            // height - (height - bottom) is just bounds.bottom; with height 500 and bottom 450 it
            // gives 450.
            m.postTranslate(it.bounds.left, it.height - (it.height - it.bounds.bottom))
        }
    }

    // The looked-up item is only null-checked; the call always ends in a NullPointerException.
    fun applyBatch(item2: Batch) {
        val lmap = this.matrix as LinkedHashMap<Any?, Item>
        val item = MapUtil.getValue(item2.key, lmap) as Item?
        item!!
        throw NullPointerException()
    }
}
