/*
 * Rebuilds Parcelable objects of many unrelated types from a Parcel through one
 * Parcelable.Creator, whose constructor argument kind picks the type both for reading and for
 * array creation. Kinds 1 to 3 parse a bounded record of tagged fields with ToastUtils helpers, so
 * fields may arrive in any order and unknown ones are skipped. Most other kinds read values by
 * position, so the read order must match the writer's order exactly. Several kinds hand the parcel
 * to a type's own Parcel constructor or CREATOR, and some then read trailing fields after it. Any
 * kind outside 0 to 24 falls to the Measurement branch in both methods.
 */
package app.parcel2

import android.content.Intent
import android.content.IntentSender
import android.os.Parcel
import android.os.Parcelable
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.ActivityResult
import app.service.client.ResolveAccountResult
import result.CoroutineRunner
import result.IntentResult
import result.LazyHolder
import com.google.android.gms.common.ConnectionResult
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.Months
import com.naver.maps.geometry.LatLng
import com.naver.maps.geometry.LatLngBounds
import com.naver.maps.map.CameraPosition
import com.naver.maps.map.NaverMap
import com.naver.maps.map.offline.OfflineTilePyramidRegionDefinition
import com.naver.maps.map.NaverMapOptions
import com.naver.maps.map.style.sources.LatLngQuad
import com.naver.maps.map.text.DefaultTypefaceFactory
import plan.PlanObserver
import app.util.ToastUtils
import schedule.CType
import schedule.Field
import schedule.ItemSummary
import app.collections.OptimizeSetting
import schedule.ScheduleItem
import app.permission.AppSettingsState
import values.IntegerHolder
import reader.ReaderHolder
import measure.Measurement
import adapter.AdapterState
import java.util.Collections
import java.util.Locale

// Shared Parcelable.Creator; kind selects which type is read and which array type is created.
class ParcelCreator(val kind: Int) : Parcelable.Creator<Any> {
    /**
     * Dispatches on kind. Each branch must consume exactly the bytes its writer produced, since
     * the next read from the same parcel (for example the next element of a typed list) starts
     * wherever this branch stops.
     */
    override fun createFromParcel(parcel: Parcel): Any {
        when (kind) {
            // Kind 0 reads nothing from the parcel and returns a fresh SignalStrength.
            0 -> return SignalStrength()
            1 -> {
                var toolbarstates: Int
                var secondValue = 0
                // The value from readHeader serves as this record's end position: the loop below
                // keeps reading tagged fields while dataPosition is before it.
                val end = ToastUtils.readHeader(parcel)
                var intent: Intent? = null
                toolbarstates = 0
                while (parcel.dataPosition() < end) {
                    // Each field starts with an int header. toChar keeps its low 16 bits, which
                    // are matched as the field id, and the full header is passed to the field
                    // readers. Fields that never appear keep their starting values of 0, 0 and
                    // null.
                    val header = parcel.readInt()
                    when (header.toChar()) {
                        '\u0001' -> toolbarstates = ToastUtils.readIntField(parcel, header)
                        '\u0002' -> secondValue = ToastUtils.readIntField(parcel, header)
                        '\u0003' -> intent = ToastUtils.readParcelableField(parcel, header, Intent.CREATOR) as Intent?
                        else -> ToastUtils.skipUnknownField(parcel, header)
                    }
                }
                // Reached only once the loop has read up to end.
                ToastUtils.finishHeader(parcel, end)
                return IntentResult(toolbarstates, secondValue, intent)
            }
            2 -> {
                var s: String?
                val end = ToastUtils.readHeader(parcel)
                var arraylist: ArrayList<String>? = null
                s = null
                // Same tagged loop as kind 1: id 1 is a string list read by hand, id 2 a string,
                // and anything else is skipped.
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    when (header.toChar()) {
                        '\u0001' -> {
                            // A size of 0 leaves the list null. Otherwise the list is created and
                            // the position is then forced to position + size, so the next header
                            // is read from the end of the chunk. For example, size 40 at position
                            // 100 resumes at 140, however many bytes createStringArrayList used.
                            val size = ToastUtils.readChunkSize(parcel, header)
                            val position = parcel.dataPosition()
                            if (size != 0) {
                                val created = parcel.createStringArrayList()
                                parcel.setDataPosition(position + size)
                                arraylist = created
                            } else {
                                arraylist = null
                            }
                        }
                        '\u0002' -> s = ToastUtils.readStringField(parcel, header)
                        else -> ToastUtils.skipUnknownField(parcel, header)
                    }
                }
                ToastUtils.finishHeader(parcel, end)
                // Either value can be null: the list when its field is absent or has size 0, the
                // string when its field is absent.
                return LazyHolder(arraylist, s)
            }
            3 -> {
                var resolveaccountrequest: ResolveAccountResult?
                var connectionresult: ConnectionResult? = null
                val end = ToastUtils.readHeader(parcel)
                var intValue = 0
                resolveaccountrequest = null
                // Same tagged loop again: id 1 is an int, while ids 2 and 3 are nested parcelables
                // read with their own CREATORs. Missing fields stay 0 or null.
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    when (header.toChar()) {
                        '\u0001' -> intValue = ToastUtils.readIntField(parcel, header)
                        '\u0002' -> connectionresult = ToastUtils.readParcelableField(parcel, header, ConnectionResult.CREATOR) as ConnectionResult?
                        '\u0003' -> resolveaccountrequest = ToastUtils.readParcelableField(parcel, header, ResolveAccountResult.CREATOR) as ResolveAccountResult?
                        else -> ToastUtils.skipUnknownField(parcel, header)
                    }
                }
                ToastUtils.finishHeader(parcel, end)
                return CoroutineRunner(intValue, connectionresult, resolveaccountrequest)
            }
            // The whole read is delegated to ActivityResult's own creator.
            4 -> return ActivityResult.CREATOR.createFromParcel(parcel)
            5 -> {
                val intentsender: IntentSender
                // The IntentSender must be present, because a null read throws
                // NullPointerException at !!. The fill-in intent read next may be null.
                intentsender = parcel.readParcelable<IntentSender>(IntentSender::class.java.getClassLoader())!!
                val intent = parcel.readParcelable<Intent>(Intent::class.java.getClassLoader())
                // The first int is the flags mask, the second the flag values.
                val flagsMask = parcel.readInt()
                // The second int is read inline as the first setFlags argument, after flagsMask
                // has already been stored in a local. Reordering these readInt calls would swap
                // the mask and the values.
                return IntentSenderRequest.Builder(intentsender).setFillInIntent(intent).setFlags(parcel.readInt(), flagsMask).build()
            }
            6 -> {
                // Reads start, end, open-at month and validator in that order, then one int. The
                // constraints call takes the validator before openAt, which differs from the read
                // order.
                val start = parcel.readParcelable<Parcelable>(Months.classLoader())
                val end = parcel.readParcelable<Parcelable>(Months.classLoader())
                val openAt = parcel.readParcelable<Parcelable>(Months.classLoader())
                val validator = parcel.readParcelable<CalendarConstraints.DateValidator>(CalendarConstraints.DateValidator::class.java.getClassLoader())
                return Months.constraints(start, end, validator, openAt, parcel.readInt())
            }
            7 -> {
                // A single long is the whole payload.
                return DateValidatorPointForward.from(parcel.readLong())
            }
            // Kotlin evaluates arguments left to right, so the first int read becomes
            // Months.create's first argument.
            8 -> return Months.create(parcel.readInt(), parcel.readInt())
            // CameraPosition's Parcel constructor does all of its own reading.
            9 -> return CameraPosition(parcel)
            10 -> {
                // Defaults first, then every field is overwritten from the parcel.
                val naverMapOptions = NaverMapOptions()
                naverMapOptions.const_ = 0.0
                naverMapOptions.final_ = 21.0
                naverMapOptions.super_ = 63.0
                naverMapOptions.throw_ = IntArray(4)
                naverMapOptions.while_ = 200
                naverMapOptions.import_ = NaverMap.MapType.Basic
                naverMapOptions.native_ = HashSet(Collections.singleton("building"))
                naverMapOptions.public_ = false
                naverMapOptions.return_ = false
                naverMapOptions.static_ = 1.0f
                naverMapOptions.switch_ = 0.0f
                naverMapOptions.throws_ = 1.0f
                naverMapOptions.default_ = 1.0f
                naverMapOptions.extends_ = false
                naverMapOptions.finally_ = -1
                naverMapOptions.package_ = -789775
                naverMapOptions.private_ = NaverMap.default_
                naverMapOptions.abstract_ = -1
                naverMapOptions.continue_ = true
                naverMapOptions.strictfp_ = true
                naverMapOptions.volatile_ = true
                naverMapOptions.interface_ = true
                naverMapOptions.protected_ = true
                naverMapOptions.transient_ = 0.088f
                naverMapOptions.implements_ = 0.12375f
                naverMapOptions.instanceof_ = 0.19333f
                naverMapOptions.synchronized_ = true
                naverMapOptions.a = true
                naverMapOptions.b = true
                naverMapOptions.c = true
                naverMapOptions.d = false
                naverMapOptions.e = true
                naverMapOptions.f = true
                naverMapOptions.g = 0
                naverMapOptions.j = false
                naverMapOptions.k = false
                naverMapOptions.l = false
                naverMapOptions.m = false
                naverMapOptions.n = false
                naverMapOptions.o = true
                naverMapOptions.p = false
                naverMapOptions.q = DefaultTypefaceFactory::class.java
                naverMapOptions.r = false
                // From here the read order is fixed: string array, Locale, camera position,
                // bounds, three doubles, int array, int, map type, then the rest. Each boolean is
                // a single byte, and any nonzero byte counts as true.
                naverMapOptions.this_ = parcel.createStringArray()
                // The nullable casts let a null written by writeSerializable or writeParcelable
                // come back as null.
                naverMapOptions.break_ = parcel.readSerializable() as Locale?
                naverMapOptions.catch_ = parcel.readParcelable<CameraPosition>(CameraPosition::class.java.getClassLoader())
                naverMapOptions.class_ = parcel.readParcelable<LatLngBounds>(LatLngBounds::class.java.getClassLoader())
                naverMapOptions.const_ = parcel.readDouble()
                naverMapOptions.final_ = parcel.readDouble()
                naverMapOptions.super_ = parcel.readDouble()
                naverMapOptions.throw_ = parcel.createIntArray()
                naverMapOptions.while_ = parcel.readInt()
                // A map type is written as its enum ordinal, with -1 standing for null; an ordinal
                // outside NaverMap.MapType.values() throws ArrayIndexOutOfBoundsException.
                val mapTypeIndex = parcel.readInt()
                naverMapOptions.import_ = if (mapTypeIndex == -1) null else NaverMap.MapType.values()[mapTypeIndex]
                naverMapOptions.native_ = parcel.readSerializable() as HashSet<String>?
                naverMapOptions.public_ = parcel.readByte().toInt() != 0
                naverMapOptions.return_ = parcel.readByte().toInt() != 0
                naverMapOptions.static_ = parcel.readFloat()
                naverMapOptions.switch_ = parcel.readFloat()
                naverMapOptions.throws_ = parcel.readFloat()
                naverMapOptions.default_ = parcel.readFloat()
                naverMapOptions.extends_ = parcel.readByte().toInt() != 0
                naverMapOptions.finally_ = parcel.readInt()
                naverMapOptions.package_ = parcel.readInt()
                naverMapOptions.private_ = parcel.readInt()
                naverMapOptions.abstract_ = parcel.readInt()
                naverMapOptions.continue_ = parcel.readByte().toInt() != 0
                naverMapOptions.strictfp_ = parcel.readByte().toInt() != 0
                naverMapOptions.volatile_ = parcel.readByte().toInt() != 0
                naverMapOptions.interface_ = parcel.readByte().toInt() != 0
                naverMapOptions.protected_ = parcel.readByte().toInt() != 0
                naverMapOptions.transient_ = parcel.readFloat()
                naverMapOptions.implements_ = parcel.readFloat()
                naverMapOptions.instanceof_ = parcel.readFloat()
                naverMapOptions.synchronized_ = parcel.readByte().toInt() != 0
                naverMapOptions.a = parcel.readByte().toInt() != 0
                naverMapOptions.b = parcel.readByte().toInt() != 0
                naverMapOptions.c = parcel.readByte().toInt() != 0
                naverMapOptions.d = parcel.readByte().toInt() != 0
                naverMapOptions.e = parcel.readByte().toInt() != 0
                naverMapOptions.f = parcel.readByte().toInt() != 0
                naverMapOptions.g = parcel.readInt()
                // h and i are not preset above, so they get only what the parcel gives them.
                naverMapOptions.h = parcel.createIntArray()
                naverMapOptions.i = parcel.readInt()
                naverMapOptions.j = parcel.readByte().toInt() != 0
                naverMapOptions.k = parcel.readByte().toInt() != 0
                naverMapOptions.l = parcel.readByte().toInt() != 0
                naverMapOptions.m = parcel.readByte().toInt() != 0
                naverMapOptions.n = parcel.readByte().toInt() != 0
                naverMapOptions.o = parcel.readByte().toInt() != 0
                naverMapOptions.p = parcel.readByte().toInt() != 0
                // q is restored as a serialized Class object, replacing the DefaultTypefaceFactory
                // class preset above.
                naverMapOptions.q = parcel.readSerializable() as Class<*>?
                naverMapOptions.r = parcel.readByte().toInt() != 0
                return naverMapOptions
            }
            11 -> {
                // AdapterState's constructor reads its own part first. mode is the trailing int
                // written after that part, so these two reads must stay in this order.
                val state = AdapterState(parcel)
                state.mode = parcel.readInt()
                return state
            }
            12 -> return LatLng(parcel.readDouble(), parcel.readDouble())
            13 -> return LatLngBounds(parcel.readParcelable<LatLng>(LatLng::class.java.getClassLoader()), parcel.readParcelable<LatLng>(LatLng::class.java.getClassLoader()))
            14 -> {
                // As with kind 11, the constructor reads first and the checked byte follows it,
                // with nonzero meaning true.
                val labelProxy = PlanObserver(parcel)
                labelProxy.checked = parcel.readByte().toInt() != 0
                return labelProxy
            }
            // AppSettingsState's constructor reads everything itself.
            15 -> return AppSettingsState(parcel)
            16 -> {
                val integerholder = IntegerHolder(parcel)
                // readValue carries its own type tag, so a null written with writeValue comes back
                // as null and passes the nullable cast.
                integerholder.value = parcel.readValue(IntegerHolder::class.java.getClassLoader()) as Int?
                return integerholder
            }
            // Kinds 17, 18 and 19 leave all reading to the type's Parcel constructor.
            17 -> return OfflineTilePyramidRegionDefinition(parcel)
            18 -> return Field(parcel)
            19 -> return ItemSummary(parcel)
            20 -> {
                // Name, then level, read by position.
                val optimizesetting = OptimizeSetting()
                optimizesetting.name = parcel.readString()
                optimizesetting.level = parcel.readInt()
                return optimizesetting
            }
            21 -> {
                // title, tags and items are preset and then overwritten by the reads below. The
                // read order is labels, aliases, Field array, flags, title, tags, ItemSummary
                // list, OptimizeSetting list. Each nested CREATOR must consume only its own
                // elements so that the next field lines up.
                val scheduleitem = ScheduleItem()
                scheduleitem.title = null
                scheduleitem.tags = ArrayList()
                scheduleitem.items = ArrayList()
                scheduleitem.labels = parcel.createStringArrayList()
                scheduleitem.aliases = parcel.createStringArrayList()
                scheduleitem.fields = parcel.createTypedArray(Field.CREATOR)
                scheduleitem.flags = parcel.readInt()
                scheduleitem.title = parcel.readString()
                scheduleitem.tags = parcel.createStringArrayList()
                scheduleitem.items = parcel.createTypedArrayList(ItemSummary.CREATOR)
                scheduleitem.settings = parcel.createTypedArrayList(OptimizeSetting.CREATOR)
                return scheduleitem
            }
            // CType reads itself from the parcel.
            22 -> return CType(parcel)
            23 -> {
                // Four LatLng corners are read and passed to LatLngQuad in the same order. Any of
                // them is null if it was written as null.
                val lng = parcel.readParcelable<LatLng>(LatLng::class.java.getClassLoader())
                val lng1 = parcel.readParcelable<LatLng>(LatLng::class.java.getClassLoader())
                val lng2 = parcel.readParcelable<LatLng>(LatLng::class.java.getClassLoader())
                val lng3 = parcel.readParcelable<LatLng>(LatLng::class.java.getClassLoader())
                return LatLngQuad(lng, lng1, lng2, lng3)
            }
            // ReaderHolder reads itself from the parcel.
            24 -> return ReaderHolder(parcel)
            else -> {
                // x and y are preset to 0 and extra to null, then x and y are read in that order.
                val measurement = Measurement()
                measurement.y = 0.0f
                measurement.extra = null
                measurement.x = 0.0f
                measurement.x = parcel.readFloat()
                measurement.y = parcel.readFloat()
                // An int flag says whether extra follows. Only a value of exactly 1 reads it; any
                // other value leaves extra null and reads nothing more.
                if (parcel.readInt() == 1) {
                    measurement.extra = parcel.readParcelable<Parcelable>(Any::class.java.getClassLoader())
                }
                return measurement
            }
        }
    }

    /**
     * Uses the same kind mapping as createFromParcel, and unknown kinds also fall to Measurement,
     * so the two methods stay paired for every kind. The unchecked cast returns each typed array
     * as Array<Any?>.
     */
    override fun newArray(size: Int): Array<Any?> =
        when (kind) {
            0 -> arrayOfNulls<SignalStrength>(size) as Array<Any?>
            1 -> arrayOfNulls<IntentResult>(size) as Array<Any?>
            2 -> arrayOfNulls<LazyHolder>(size) as Array<Any?>
            3 -> arrayOfNulls<CoroutineRunner>(size) as Array<Any?>
            4 -> arrayOfNulls<ActivityResult>(size) as Array<Any?>
            5 -> arrayOfNulls<IntentSenderRequest>(size) as Array<Any?>
            6 -> arrayOfNulls<CalendarConstraints>(size) as Array<Any?>
            7 -> arrayOfNulls<DateValidatorPointForward>(size) as Array<Any?>
            // Months supplies its own array factory instead of arrayOfNulls.
            8 -> Months.newArray(size) as Array<Any?>
            9 -> arrayOfNulls<CameraPosition>(size) as Array<Any?>
            10 -> arrayOfNulls<NaverMapOptions>(size) as Array<Any?>
            11 -> arrayOfNulls<AdapterState>(size) as Array<Any?>
            12 -> arrayOfNulls<LatLng>(size) as Array<Any?>
            13 -> arrayOfNulls<LatLngBounds>(size) as Array<Any?>
            14 -> arrayOfNulls<PlanObserver>(size) as Array<Any?>
            15 -> arrayOfNulls<AppSettingsState>(size) as Array<Any?>
            16 -> arrayOfNulls<IntegerHolder>(size) as Array<Any?>
            17 -> arrayOfNulls<OfflineTilePyramidRegionDefinition>(size) as Array<Any?>
            18 -> arrayOfNulls<Field>(size) as Array<Any?>
            19 -> arrayOfNulls<ItemSummary>(size) as Array<Any?>
            20 -> arrayOfNulls<OptimizeSetting>(size) as Array<Any?>
            21 -> arrayOfNulls<ScheduleItem>(size) as Array<Any?>
            22 -> arrayOfNulls<CType>(size) as Array<Any?>
            23 -> arrayOfNulls<LatLngQuad>(size) as Array<Any?>
            24 -> arrayOfNulls<ReaderHolder>(size) as Array<Any?>
            else -> arrayOfNulls<Measurement>(size) as Array<Any?>
        }
}
