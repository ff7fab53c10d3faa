package app.map2

import android.content.Context
import android.database.Cursor
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.os.RemoteException
import android.util.Log
import android.view.View
import androidx.compose.ui.draw.l_2
import app.anim.Outcome
import app.breakpoint.CalibrationBinding
import app.context.Context2 as ClassElement
import app.breakpoint.Context2
import app.breakpoint.Descriptor
import descriptors.ClassifierDescriptor as ElementNeeds
import app.breakpoint.FontScaleFlags
import app.dispatch2.InlineElement
import app.breakpoint.TypeBounds
import androidx.compose.ui.Modifier
import app.density.ByteStream
import ui.density.Density
import app.density.FontScaleConverter
import app.functions.PairAction
import app.functions.Transformer
import app.geometry.Geometry
import androidx.compose.ui.geometry.Rect
import app.geometry.SizeMath
import app.nav.ReflectionHelpers
import app.picker.DatePickerPopup
import androidx.core.os.HandlerCompat as AsyncHandlerFactory
import app.remote.NaviInsertAdapter as BuiltOptions
import app.types.Node as ClearTask
import app.runtime.ComposableLambdas
import app.runtime.ComposeStateHelper
import androidx.compose.runtime.Composer as CompositionRecorder
import app.runtime.ContentInvoker
import app.runtime.ContentRestarter
import app.runtime.CreateHolder
import app.runtime.ElementHolder
import app.runtime.ElementUtils
import pointer.PointerChange as FieldBuilder
import app.layout2.FocusHolder
import app.runtime.ForeignKeyEntry
import androidx.room.util.TableInfo.Index as IndexInfo
import app.runtime.LazyFactory
import transform.FloatTransform as LazyHolder
import app.runtime.MappingLambda
import media.MediaTypeParser
import app.util.ProviderContract as Method2
import androidx.navigation.Navigator.Name as NavigatorName
import app.runtime.NavigatorRegistry
import app.service.ObjectWrapper
import app.compose.OwnerLookup
import app.service.client.Preconditions
import app.runtime.PreviewRestarter
import app.runtime.RestoreHolderState
import app.runtime.ResultKt
import app.runtime.SaveHolderState
import app.runtime.AnchorHolder as SaveableHolder
import app.runtime.SaveableKeys
import app.runtime.SqlDatabase
import app.runtime.StateRegistry
import app.runtime.StringAppender
import errors.UninitializedException
import app.runtime.ValidationTarget
import app.runtime.Validator
import app.runtime.ViewUtilsHolder
import app.types.Node
import app.ui.adapter.ListItem
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import okio.ByteString.Companion.toByteString
import java.lang.reflect.InvocationTargetException
import java.security.cert.X509Certificate
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import java.util.Locale
import java.util.TreeMap
import kotlin.math.max
import kotlin.math.min

/**
 * Base type whose text form depends on the `kind` given at construction; subclasses supply only
 * `describe`.
 */
abstract class DebugAdapter(
    @JvmField val kind: Int
) {
    /**
     * Supplies the text that `toString` returns, but only for instances whose `kind` is 13.
     */
    abstract fun describe(): String

    /**
     * Any `kind` other than 13 falls back to the default `Object.toString` (class name and hash),
     * so `describe` is never called for those.
     */
    override fun toString(): String {
        return when (kind) {
            13 -> describe()
            else -> super.toString()
        }
    }

    companion object {
        /**
         * Becomes true only after `initRenderer` gets past factory and delegate creation, and
         * later calls then return 0 at once.
         */
        @JvmField
        var initialized: Boolean = false

        /**
         * Starts at 1 and is raised to 2 only when the renderer transaction in `initRenderer`
         * replies with 2; `initRenderer` logs 1 as LEGACY and 2 as LATEST.
         */
        @JvmField
        var rendererType: Int = 1

        @JvmField
        var descriptor: Descriptor? = null

        /**
         * Writes nothing at all for a null binder, not even a header, so a reader sees the field
         * as absent rather than null.
         */
        @JvmStatic
        fun writeBinder(parcel: Parcel, id: Int, binder: IBinder?) {
            if (binder == null) {
                return
            }
            // The header carries the id and a length that `endHeader` patches once the binder is
            // written.
            val start = beginHeader(parcel, id)
            parcel.writeStrongBinder(binder)
            endHeader(parcel, start)
        }

        /**
         * Decides recursively whether a type counts as inline content, by looking at its declared
         * classifier.
         */
        @JvmStatic
        fun isInlineContent(type: ClearTask): Boolean {
            val classifier: ElementNeeds? = type.typeConstructor().declaration()
            // A value class passes unless its fully qualified name equals
            // `FontScaleFlags.excludedName`; a missing classifier or a non-value class takes the
            // fallback branch.
            return if (classifier == null || !ElementUtils.isValueClass(classifier) ||
                Context2.fqName(classifier as ClassElement) == FontScaleFlags.excludedName
            ) {
                // When the declaration is an `InlineElement`, the answer is taken from its
                // representative upper bound instead, and the recursion stops at the first bound
                // whose declaration is neither a qualifying value class nor an `InlineElement`.
                when (val typeParameter = type.typeConstructor().declaration()) {
                    is InlineElement -> isInlineContent(TypeBounds.representativeUpperBound(typeParameter))
                    else -> false
                }
            } else {
                true
            }
        }

        /**
         * Same null-skips-field rule as `writeBinder`; the array is written with the parcel's own
         * length-prefixed format inside the patched header.
         */
        @JvmStatic
        fun writeIntArray(parcel: Parcel, id: Int, ints: IntArray?) {
            if (ints == null) {
                return
            }
            val start = beginHeader(parcel, id)
            parcel.writeIntArray(ints)
            endHeader(parcel, start)
        }

        /**
         * Lets the parcelable write itself in place between the header calls, so its byte count is
         * measured rather than declared.
         */
        @JvmStatic
        fun writeParcelable(parcel: Parcel, id: Int, parcelable: Parcelable?, flags: Int) {
            if (parcelable == null) {
                return
            }
            val start = beginHeader(parcel, id)
            parcelable.writeToParcel(parcel, flags)
            endHeader(parcel, start)
        }

        /**
         * Compares against the thread passed in, not a global main thread, so the check only works
         * if callers pass the main thread.
         */
        @JvmStatic
        fun requireMainThread(thread: Thread) {
            if (Thread.currentThread() != thread) {
                throw UninitializedException("Only the main thread can call this method.")
            }
        }

        /**
         * Returns the builder itself unless its backing length is zero or less after `build()`
         * runs, in which case the shared `Outcome.EMPTY` is returned in its place.
         */
        @JvmStatic
        fun checkFinished(builder: Outcome): Outcome {
            val backing = builder.backing
            backing.build()
            return if (backing.length <= 0) {
                Outcome.EMPTY
            } else {
                builder
            }
        }

        /**
         * True only on the change where the pointer goes from not pressed to pressed, that is, the
         * down edge.
         */
        @JvmStatic
        fun isStartAligned(change: FieldBuilder): Boolean {
            return !change.previousPressed && change.pressed
        }

        /**
         * True only on the change where the pointer goes from pressed to released; a pointer held
         * down across both samples gives false here and in `isStartAligned`.
         */
        @JvmStatic
        fun isEndAligned(change: FieldBuilder): Boolean {
            return change.previousPressed && !change.pressed
        }

        /**
         * Returns an immutable one-element set; a null element is allowed.
         */
        @JvmStatic
        fun singletonSet(o: Any?): Set<Any?> {
            return Collections.singleton(o)
        }

        /**
         * A null string writes no field; an empty string still writes a header and the parcel's
         * string encoding.
         */
        @JvmStatic
        fun writeString(parcel: Parcel, id: Int, s: String?) {
            if (s == null) {
                return
            }
            val start = beginHeader(parcel, id)
            parcel.writeString(s)
            endHeader(parcel, start)
        }

        /**
         * Hashes the encoded public key rather than the whole certificate, so a reissued
         * certificate with the same key gives the same pin string.
         */
        @JvmStatic
        fun sha256Pin(certificate: X509Certificate): String {
            // The result has the form `sha256/` followed by the Base64 SHA-256 digest computed by
            // Okio.
            return "sha256/" + certificate.publicKey.encoded.toByteString().sha256().base64()
        }

        /**
         * Writes the element count first, then one entry per element, all inside one patched
         * header, so nulls keep their slots in the array.
         */
        @JvmStatic
        fun writeParcelableArray(parcel: Parcel, id: Int, parcelables: Array<Parcelable?>?, flags: Int) {
            if (parcelables == null) {
                return
            }
            val start = beginHeader(parcel, id)
            val length: Int = parcelables.size
            parcel.writeInt(length)
            for (index in 0 until length) {
                val parcelable: Parcelable? = parcelables[index]
                // A null element takes exactly one int, 0.
                if (parcelable == null) {
                    parcel.writeInt(0)
                } else {
                    // Each element is prefixed by 1 and its size, written back after the element.
                    val sizePosition: Int = parcel.dataPosition()
                    parcel.writeInt(1)
                    val dataStart: Int = parcel.dataPosition()
                    parcelable.writeToParcel(parcel, flags)
                    val dataEnd: Int = parcel.dataPosition()
                    // The int written at `sizePosition` is rewritten with the element's byte
                    // count, and the position then returns to `dataEnd` so the next element
                    // follows the data rather than overwriting it.
                    parcel.setDataPosition(sizePosition)
                    parcel.writeInt(dataEnd - dataStart)
                    parcel.setDataPosition(dataEnd)
                }
            }
            endHeader(parcel, start)
        }

        @JvmStatic
        fun checkIndex(index: Int, list: List<*>) {
            val size: Int = list.size
            if (index < 0 || index >= size) {
                throw IndexOutOfBoundsException("Index $index is out of bounds. The list has $size elements.")
            }
        }

        @JvmStatic
        fun resolveOffset(change: FieldBuilder, ignoreConsumed: Boolean): Long {
            val offset: Long = Geometry.minus(change.position, change.previousPosition)
            return if (!ignoreConsumed && change.isConsumed()) {
                Geometry.ZERO
            } else {
                offset
            }
        }

        /**
         * Same layout as `writeParcelableArray`, but it takes a `List` and always writes each
         * element with flags 0.
         */
        @JvmStatic
        fun writeParcelableList(parcel: Parcel, id: Int, list: List<Parcelable?>?) {
            if (list == null) {
                return
            }
            val start: Int = beginHeader(parcel, id)
            val size: Int = list.size
            parcel.writeInt(size)
            for (index in 0 until size) {
                val parcelable: Parcelable? = list[index]
                if (parcelable == null) {
                    parcel.writeInt(0)
                } else {
                    val sizePosition: Int = parcel.dataPosition()
                    parcel.writeInt(1)
                    val dataStart: Int = parcel.dataPosition()
                    parcelable.writeToParcel(parcel, 0)
                    val dataEnd: Int = parcel.dataPosition()
                    parcel.setDataPosition(sizePosition)
                    parcel.writeInt(dataEnd - dataStart)
                    parcel.setDataPosition(dataEnd)
                }
            }
            endHeader(parcel, start)
        }

        /**
         * Bounds are inclusive. For example, `clampDouble(5.0, 0.0, 3.0)` gives `max(0, min(3, 5))
         * = 3`; if `lower > upper`, the outer `max` makes the result `lower`.
         */
        @JvmStatic
        fun clampDouble(value: Double, lower: Double, upper: Double): Double {
            return max(lower, min(upper, value))
        }

        /**
         * Reads from the cursor's current position to its end and does not close it, so ownership
         * stays with the caller.
         */
        @JvmStatic
        fun readForeignKeyEntries(cursor: Cursor): List<ForeignKeyEntry> {
            val idColumnIndex: Int = cursor.getColumnIndex("id")
            val seqColumnIndex: Int = cursor.getColumnIndex("seq")
            val fromColumnIndex: Int = cursor.getColumnIndex("from")
            val toColumnIndex: Int = cursor.getColumnIndex("to")
            // Each row becomes a `ForeignKeyEntry`; the list is sorted by that type's own
            // ordering, so the result does not depend on row order.
            return buildList {
                while (cursor.moveToNext()) {
                    val id: Int = cursor.getInt(idColumnIndex)
                    val seq: Int = cursor.getInt(seqColumnIndex)
                    val from: String = cursor.getString(fromColumnIndex)
                    val to: String = cursor.getString(toColumnIndex)
                    add(ForeignKeyEntry(from, id, seq, to))
                }
            }.sorted()
        }

        /**
         * The display density comes straight from the display metrics, and the font scale from the
         * current configuration.
         */
        @JvmStatic
        fun createDensity(context: Context): Density {
            val fontScale: Float = context.resources.configuration.fontScale
            // With `linearScaling` true, a plain `FontScaleConverter` is used; otherwise a
            // converter from `CalibrationBinding.forScale` is preferred, falling back to
            // `FontScaleConverter` when it returns null.
            val converter: LazyHolder =
                if ((ByteStream.linearScaling.value as Boolean))
                    FontScaleConverter(fontScale)
                else
                    CalibrationBinding.forScale(fontScale) ?: FontScaleConverter(fontScale)
            return Density(
                context.resources.displayMetrics.density,
                fontScale,
                converter
            )
        }

        // Writes the field id and a length placeholder; returns the position where the data starts.
        @JvmStatic
        fun beginHeader(parcel: Parcel, id: Int): Int {
            // The high 16 bits are all set and the id occupies the low bits, so id 3 is written as
            // `0xFFFF0003`. The zero that follows is the slot `endHeader` overwrites.
            parcel.writeInt(-0x10000 or id)
            parcel.writeInt(0)
            return parcel.dataPosition()
        }

        /**
         * Follows half-open `subList` rules: `fromIndex == toIndex` is an empty range and is
         * allowed, and `toIndex` may equal the size.
         */
        @JvmStatic
        fun checkRange(list: List<*>, fromIndex: Int, toIndex: Int) {
            val size: Int = list.size
            // Order is checked first, so `(5, 2)` on a three-element list throws
            // `IllegalArgumentException` rather than an index error.
            if (fromIndex > toIndex) {
                throw IllegalArgumentException("Indices are out of order. fromIndex ($fromIndex) is greater than toIndex ($toIndex).")
            }
            if (fromIndex < 0) {
                throw IndexOutOfBoundsException("fromIndex ($fromIndex) is less than 0.")
            }
            if (toIndex > size) {
                throw IndexOutOfBoundsException("toIndex ($toIndex) is more than than the list size ($size)")
            }
        }

        // Fills in the length placeholder written by beginHeader.
        @JvmStatic
        fun endHeader(parcel: Parcel, start: Int) {
            // Example: if `beginHeader` returned 8 and the payload took 12 bytes, the position is
            // 20, and 12 is written at offset 4 before returning to 20.
            val dataPosition: Int = parcel.dataPosition()
            parcel.setDataPosition(start - 4)
            parcel.writeInt(dataPosition - start)
            parcel.setDataPosition(dataPosition)
        }

        /**
         * Packs a fixed size into the high 16 bits beside the id, so no back-patching is needed;
         * the id must fit in 16 bits or it mixes with the size.
         */
        @JvmStatic
        fun writeHeader(parcel: Parcel, id: Int, size: Int) {
            parcel.writeInt(id or (size shl 16))
        }

        /**
         * Follows the Compose restart-group protocol: it decides from the `changed` bits whether
         * both arguments are unchanged and the body can be skipped.
         */
        @JvmStatic
        fun renderPreview(modifier: Modifier, transformer: Transformer, composer: CompositionRecorder, changed: Int) {
            composer.startRestartGroup(-932836462)
            // When the caller gives no information for `modifier` (its bits are 0), the composer
            // is asked: 4 marks it changed and 2 marks it the same.
            val dirty = if (changed and 0xe == 0) {
                (if (composer.changed(modifier)) 4 else 2) or changed
            } else {
                changed
            }
            // The `transformer` slot sits in the next bit group, where 32 means changed and 16
            // means the same, and identity is compared via `changedInstance`.
            val flags = if (changed and 0x70 == 0) {
                dirty or (if (composer.changedInstance(transformer)) 32 else 16)
            } else {
                dirty
            }
            // Example: with `changed = 0` and both arguments the same, `flags = 2 | 16 = 18`, and
            // `18 and 0x5b` is 18, so the group is skipped. If `transformer` changed, `flags =
            // 34`, the masked value is 2, and the spacer is emitted again.
            if (flags and 0x5b == 18 && composer.skipping()) {
                composer.skipToGroupEnd()
            } else {
                ResultKt.spacer(l_2.if_(modifier, transformer), composer)
            }
            // A null scope means nothing in the group needs a restart; otherwise the restarter
            // keeps the arguments so the composer can rerun this function alone.
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.restartBlock = PreviewRestarter(modifier, transformer, changed, 2)
            }
        }

        /**
         * Maps `value` periodically into `[lower, upper)`; equal bounds return `lower` directly,
         * which avoids a remainder by zero.
         */
        @JvmStatic
        fun wrapDouble(value: Double, lower: Double, upper: Double): Double {
            return if (lower == upper) {
                lower
            } else {
                // Kotlin's `%` keeps the sign of the dividend, so `range` is added before a second
                // `%`. With bounds 0 and 360, -30 gives `(-30 + 360) % 360 = 330`.
                val range: Double = upper - lower
                ((value - lower) % range + range) % range + lower
            }
        }

        /**
         * Uses decimal units of 1000, not 1024, and one decimal place; for example, 1500 gives
         * `1.5KB`, while anything under 1000 stays a whole number with `B`.
         */
        @JvmStatic
        fun formatByteSize(bytes: Long): String {
            return if (bytes < 1000) {
                "${bytes}B"
            } else if (bytes < 1000000) {
                formatDouble(bytes.toDouble() / 1000.0, 1) + "KB"
            } else if (bytes < 1000000000) {
                formatDouble(bytes.toDouble() / 1000.0 / 1000.0, 1) + "MB"
            } else {
                formatDouble(bytes.toDouble() / 1000.0 / 1000.0 / 1000.0, 1) + "GB"
            }
        }

        @JvmStatic
        fun writeBundle(parcel: Parcel, id: Int, bundle: Bundle?) {
            if (bundle == null) {
                return
            }
            val start = beginHeader(parcel, id)
            parcel.writeBundle(bundle)
            endHeader(parcel, start)
        }

        /**
         * Always returns a map that cannot be modified through the result: the empty map for size
         * 0, a one-entry map for size 1, and otherwise a `LinkedHashMap` copy that keeps the
         * input's iteration order and ignores later changes to the input.
         */
        @JvmStatic
        fun copyMapReadOnly(map: Map<Any?, Any?>): Map<Any?, Any?> {
            return when (map.size) {
                0 -> emptyMap()
                1 -> with(map.entries.first()) { mapOf(key to value) }
                else -> Collections.unmodifiableMap(LinkedHashMap(map))
            }
        }

        /**
         * Class names are cached in `NavigatorRegistry.annotationNames`, so the annotation is
         * reflected on at most once per class that resolves.
         */
        @JvmStatic
        fun resolveNavigatorName(c: Class<*>): String {
            var name: String? = NavigatorRegistry.annotationNames[c]
            // On a cache miss the `@Navigator.Name` value is read. A missing or empty value throws
            // and is not cached, so each later call for that class throws again.
            if (name == null) {
                val annotation: NavigatorName? = c.getAnnotation(NavigatorName::class.java)
                name = annotation?.value
                if (name == null || name.isEmpty()) {
                    throw IllegalArgumentException("No @Navigator.Name annotation found for ${c.simpleName}")
                }
                NavigatorRegistry.annotationNames[c] = name
            }
            return name
        }

        /**
         * Same restart-group pattern as `renderPreview`, with one tracked argument; `dirty and 0xb
         * == 2` means `content` is the same and no force bit is set.
         */
        @JvmStatic
        fun renderContent(content: ListItem, composer: CompositionRecorder, changed: Int) {
            composer.startRestartGroup(674185128)
            val dirty = if (changed and 0xe == 0) {
                (if (composer.changedInstance(content)) 4 else 2) or changed
            } else {
                changed
            }
            if (dirty and 0xb == 2 && composer.skipping()) {
                composer.skipToGroupEnd()
            } else {
                val inputs = arrayOfNulls<Any>(1)
                val registryLocal = StringAppender.localRegistry
                // The registry currently provided to this point in the composition is read and
                // also used as the `rememberSaveable` input, so a different registry creates a new
                // holder.
                val registry: StateRegistry? = composer.consume(registryLocal) as StateRegistry?
                inputs[0] = registry
                val saveState = SaveHolderState.INSTANCE
                val restoreState = RestoreHolderState(registry, 1)
                val saverKey = SaveableKeys.defaultKey
                // The holder is built by `CreateHolder` and saved and restored through the
                // `MappingLambda` pair, so it can survive state saving under the enclosing
                // registry.
                val holder: SaveableHolder = ResultKt.rememberSaveable(
                    inputs,
                    MappingLambda(saveState, 12, restoreState),
                    CreateHolder(14, registry),
                    composer
                ) as SaveableHolder
                // The holder is provided under the same local the registry was read from, so
                // `content`, invoked through `ContentInvoker`, sees the holder in place of the
                // outer registry.
                ComposeStateHelper.provide(
                    registryLocal.provides(holder),
                    ComposableLambdas.rememberLambda(composer, 1863926504, ContentInvoker(holder, 7, content)),
                    composer,
                    56
                )
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.restartBlock = ContentRestarter(changed, 2, content)
            }
        }

        @JvmStatic
        fun readIndexInfo(database: SqlDatabase, indexName: String, unique: Boolean): IndexInfo? {
            val cursor: Cursor = database.query("PRAGMA index_xinfo(`$indexName`)")
            cursor.use {
                val seqnoColumnIndex: Int = cursor.getColumnIndex("seqno")
                val cidColumnIndex: Int = cursor.getColumnIndex("cid")
                val nameColumnIndex: Int = cursor.getColumnIndex("name")
                val descColumnIndex: Int = cursor.getColumnIndex("desc")
                if (seqnoColumnIndex == -1 || cidColumnIndex == -1 || nameColumnIndex == -1 || descColumnIndex == -1) {
                    return null
                }
                // Keyed by `seqno` in `TreeMap`s, so the column and order lists come out in index
                // position order whatever order the rows arrive in.
                val columnsMap = TreeMap<Int, String>()
                val ordersMap = TreeMap<Int, String>()
                while (cursor.moveToNext()) {
                    // Negative cid marks columns that are not part of the index.
                    if (cursor.getInt(cidColumnIndex) < 0) {
                        continue
                    }
                    val seqno: Int = cursor.getInt(seqnoColumnIndex)
                    val columnName: String = cursor.getString(nameColumnIndex)
                    // Any positive `desc` value means descending; 0 gives `ASC`.
                    val order: String = if (cursor.getInt(descColumnIndex) > 0) "DESC" else "ASC"
                    columnsMap[seqno] = columnName
                    ordersMap[seqno] = order
                }
                return IndexInfo(
                    indexName,
                    unique,
                    columnsMap.values.toList(),
                    ordersMap.values.toList()
                )
            }
        }

        /**
         * Each cast in the chain throws `ClassCastException` if the owner, focus owner or focused
         * node has a different type.
         */
        @JvmStatic
        fun findFocusedNode(focusHolder: FocusHolder): Node {
            return ((OwnerLookup.requireOwner(focusHolder) as ViewUtilsHolder).focusOwner as ElementHolder).focusedNode as Node
        }

        @JvmStatic
        fun formatDouble(value: Double, decimals: Int): String {
            return String.format("%.${decimals}f", value)
        }

        @JvmStatic
        @Synchronized
        fun initRenderer(context: Context): Int {
            Preconditions.checkNotNull("Context is null", context)
            Log.d("v", "preferredRenderer: ".plus("null"))
            // Repeat calls after a successful initialization return 0 without touching the creator
            // again.
            if (initialized) {
                return 0
            }
            // If the creator cannot be loaded, the exception's error code is returned and
            // `initialized` stays false, so a later call tries again.
            val creator: LazyFactory = try {
                ReflectionHelpers.loadCreator(context)
            } catch (googleException: GooglePlayServicesNotAvailableException) {
                return googleException.errorCode
            }
            // A `RemoteException` while creating the factory or the delegate is rethrown as
            // `UninitializedException` before `initialized` is set, so it can also be retried.
            try {
                val factory = creator.createFactory()
                Preconditions.requireNotNull(factory)
                MediaTypeParser.factory = factory
                val delegate = creator.createRendererDelegate()
                // An existing delegate is kept; a new one is stored only when none is set.
                if (ReflectionHelpers.delegate == null) {
                    Preconditions.checkNotNull("delegate must not be null", delegate)
                    ReflectionHelpers.delegate = delegate
                }
            } catch (remoteException: RemoteException) {
                throw UninitializedException(remoteException)
            }
            // Set before the renderer-type exchange, so failures after this point are only logged
            // and still count as initialized.
            initialized = true
            try {
                // The reply parcel is recycled right after its single int is read; any value other
                // than 2 leaves `rendererType` as it was.
                val parcel: Parcel = creator.transactAndRead(creator.obtainData(), 9)
                val type: Int = parcel.readInt()
                parcel.recycle()
                if (type == 2) {
                    rendererType = 2
                }
                // The context is sent wrapped in an `ObjectWrapper`, followed by an int 0, as a
                // one-way transaction, so no reply is read.
                val wrapper = ObjectWrapper(context)
                val parcel2: Parcel = creator.obtainData()
                BuiltOptions.writeInterface(parcel2, wrapper)
                parcel2.writeInt(0)
                creator.transactOneWay(parcel2, 10)
            } catch (remoteException: RemoteException) {
                Log.e("v", "Failed to retrieve renderer type or log initialization.", remoteException)
            }
            val loaded = rendererType
            // The label for the logged renderer comes only from `rendererType`: 1 is LEGACY, 2 is
            // LATEST and anything else is `null`.
            Log.d(
                "v", "loadedRenderer: ".plus(
                    if (loaded != 1) {
                        if (loaded != 2) "null" else "LATEST"
                    } else {
                        "LEGACY"
                    }
                )
            )
            return 0
        }

        /**
         * Returns the validator's message only when it rejects the target; an accepted target
         * gives null.
         */
        @JvmStatic
        fun findMessage(validator: Validator, target: ValidationTarget): String? {
            return with(validator) {
                if (!accepts(target)) {
                    message()
                } else {
                    null
                }
            }
        }

        /**
         * `size` packs the width as an int in the high 32 bits and the height in the low 32.
         * Example: `(100L shl 32) or 50` is a 100 by 50 area, so a position with x = 120 is out of
         * bounds.
         */
        @JvmStatic
        fun isOutOfBounds(change: FieldBuilder, size: Long): Boolean {
            // The edges count as inside: a position exactly at x = width or y = height returns
            // false.
            return Geometry.x(change.position) < 0.0f || Geometry.x(change.position) > (size shr 32).toInt() ||
                    Geometry.y(change.position) < 0.0f || Geometry.y(change.position) > (size and 4294967295L).toInt()
        }

        @JvmStatic
        fun showPopup(context: Context, start: Long?, end: Long?, action: PairAction) {
            val popup: DatePickerPopup = DatePickerPopup(
                context,
                start,
                end
            )
            // The range callback and the two `catch_` fields are set before `switch_()` is called.
            popup.onRangeSelected = action
            popup.catch_.package_ = 80
            popup.catch_.instanceof_ = 1000
            popup.switch_()
        }

        /**
         * Returns a handler whose messages are asynchronous where possible, and falls back to an
         * ordinary handler when the async constructor cannot be reached.
         */
        @JvmStatic
        fun createHandler(looper: Looper): Handler {
            // From API 28, `HandlerCompat.createAsync` is used directly.
            return if (Build.VERSION.SDK_INT >= 28) {
                AsyncHandlerFactory.createAsync(looper)
            } else {
                // Below API 28, the three-argument constructor is looked up by reflection and
                // called with a null callback and `true` for the last argument.
                try {
                    Handler::class.java.getDeclaredConstructor(
                        Looper::class.java,
                        Handler.Callback::class.java,
                        Boolean::class.javaPrimitiveType
                    ).newInstance(looper, null, true)
                } catch (illegalAccessException: IllegalAccessException) {
                    Log.w(
                        "HandlerCompat",
                        "Unable to invoke Handler(Looper, Callback, boolean) constructor",
                        illegalAccessException
                    )
                    // Each reflection failure is logged and gives a plain `Handler(looper)`, so
                    // the caller still gets a working handler, just without the async flag.
                    Handler(looper)
                } catch (instantiationException: InstantiationException) {
                    Log.w(
                        "HandlerCompat",
                        "Unable to invoke Handler(Looper, Callback, boolean) constructor",
                        instantiationException
                    )
                    Handler(looper)
                } catch (noSuchMethodException: NoSuchMethodException) {
                    Log.w(
                        "HandlerCompat",
                        "Unable to invoke Handler(Looper, Callback, boolean) constructor",
                        noSuchMethodException
                    )
                    Handler(looper)
                } catch (invocationTargetException: InvocationTargetException) {
                    // An exception thrown inside the constructor is unwrapped: unchecked
                    // exceptions and errors are rethrown as they are, and checked causes are
                    // wrapped in `RuntimeException`.
                    val cause: Throwable? = invocationTargetException.cause
                    if (cause is RuntimeException) {
                        throw cause
                    }
                    if (cause is Error) {
                        throw cause
                    }
                    throw RuntimeException(cause)
                }
            }
        }

        /**
         * Interprets `millis` in the device's default time zone through `Calendar`.
         */
        @JvmStatic
        fun formatDate(millis: Long, pattern: String): String {
            val instance: Calendar = Calendar.getInstance()
            instance.timeInMillis = millis
            // `Locale.US` keeps month and day names in English whatever the device language; a new
            // formatter on each call avoids sharing a `SimpleDateFormat`, which is not
            // thread-safe.
            return SimpleDateFormat(pattern, Locale.US).format(instance.time)
        }

        /**
         * A null value writes no field. Otherwise the size 4 goes in the header, so id 5 gives the
         * header int `5 or (4 shl 16) = 0x40005`.
         */
        @JvmStatic
        fun writeFloat(parcel: Parcel, id: Int, value: Float?) {
            if (value == null) {
                return
            }
            writeHeader(parcel, id, 4)
            parcel.writeFloat(value)
        }

        /**
         * Maps the Android visibility constants to codes: VISIBLE (0) gives 2, GONE (8) gives 3
         * and INVISIBLE (4) gives 4; any other value throws.
         */
        @JvmStatic
        fun getVisibilityMode(view: View): Int {
            // A view that is VISIBLE but fully transparent returns 4, the same code as INVISIBLE.
            return if (view.alpha != 0.0f || view.visibility != 0) {
                when (view.visibility) {
                    0 -> 2
                    4 -> 4
                    8 -> 3
                    else -> throw IllegalArgumentException("Unknown visibility " + view.visibility)
                }
            } else {
                4
            }
        }

        @JvmStatic
        fun isSameInt(a: Int, b: Int): Boolean {
            return a == b
        }

        /**
         * The comparison is case-sensitive, so only the exact strings `GET` and `HEAD` are
         * refused; for example, `get` returns true.
         */
        @JvmStatic
        fun permitsRequestBody(method: String): Boolean {
            return method != "GET" && method != "HEAD"
        }

        /**
         * Like `formatDouble`, this uses `String.format` without a locale, so the decimal
         * separator follows the device's default locale.
         */
        @JvmStatic
        fun formatFloat(value: Float, decimals: Int): String {
            return String.format("%.${decimals}f", value)
        }

        /**
         * The right and bottom edges are the offset plus the size. Example: offset (10, 20) and
         * size 30 by 40 give `Rect(10, 20, 40, 60)`.
         */
        @JvmStatic
        fun createRect(offset: Long, size: Long): Rect {
            val left: Float = Geometry.x(offset)
            val top: Float = Geometry.y(offset)
            return Rect(
                left,
                top,
                SizeMath.width(size) + Geometry.x(offset),
                SizeMath.height(size) + Geometry.y(offset)
            )
        }

        /**
         * Same size cases as `copyMapReadOnly`: shared empty list, single-element list, or a
         * copied list wrapped as unmodifiable.
         */
        @JvmStatic
        fun copyListReadOnly(list: ArrayList<Any?>): List<Any?> {
            return when (list.size) {
                0 -> emptyList()
                1 -> listOf(list.first())
                else -> Collections.unmodifiableList(ArrayList(list))
            }
        }

        /**
         * Returns the union of every item's values, with duplicates collapsed; an empty iterable
         * gives an empty set.
         */
        @JvmStatic
        fun unionValues(iterable: Iterable<Method2>): HashSet<Any?>? {
            val set: HashSet<Any?> = HashSet()
            for (item: Method2 in iterable) {
                // As soon as any item's `values()` is null, the whole result is null and the
                // values collected so far are discarded.
                val values: Iterable<Any?> = item.values() as Iterable<Any?>? ?: return null
                set.addAll(values)
            }
            return set
        }
    }
}
