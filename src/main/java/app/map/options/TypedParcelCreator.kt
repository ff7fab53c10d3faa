/*
 * Rebuilds objects from Android Parcels, with the integer kind fixed at construction choosing
 * which type and layout each instance reads. Most kinds read a block bounded by
 * ToastUtils.readHeader: a loop reads one header int per field, dispatches on its id, and hands
 * unknown ids to ToastUtils.skipField, so fields missing from the block keep their local defaults.
 * Kinds 1 to 5 and the fallback read raw values in a fixed order with no headers, and kind 18
 * hands the whole parcel to ParcelImpl.CREATOR. newArray maps the same kind to an empty typed
 * array. The companion's writeToParcel writes GoogleMapOptions using the same field ids that the
 * kind 17 branch reads back.
 */
package app.map.options

import app.adapter.IntArrayFlagParcel
import app.adapter.IntArrayPairParcel
import app.adapter.TriIntParcel
import app.cache.CacheKey
import app.map2.ViewUtils
import app.service.client.ClientKey
import app.service.client.ClientListHolder
import app.service.client.ConnectionOptions
import app.service.client.FlagsHolder
import app.service.client.BindingInfo
import app.service.client.GoogleMapOptions
import app.service.client.AccountRequest
import app.service.client.ResolveAccountResult
import app.service.client.SessionInfo
import layout.IntPairHolder
import layout.LayoutParams
import app.service.ObjectWrapper
import app.util.ToastUtils
import android.accounts.Account
import android.app.PendingIntent
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import androidx.versionedparcelable.ParcelImpl
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.SignInAccounts
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.Feature
import com.google.android.gms.common.api.ApiValues
import com.google.android.gms.common.api.Scope
import com.google.android.gms.common.api.Status
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

/**
 * The only state is kind, and it never changes, so one instance always reads one layout. Kinds 0
 * to 28 each have their own branch. Every other value, including negative ones, falls through to
 * the key/map layout at the end.
 */
class TypedParcelCreator(@JvmField val kind: Int) : Parcelable.Creator<Any?> {

    /**
     * Reading starts at the parcel's current position and leaves the cursor after the consumed
     * data, so a caller can keep reading values that follow. Nothing here catches exceptions, so
     * failures from the ToastUtils helpers, the platform reads or the !! checks reach the caller.
     */
    override fun createFromParcel(parcel: Parcel): Any? =
        when (kind) {

            // Builds PolylineOptions. Any field not present in the block keeps the initial value
            // set below. For example, a block with only ids 2 and 5 yields visible false,
            // resolution 0 and a null widths list.
            0 -> {
                // end is the absolute position where this object's block stops. The loop below
                // compares dataPosition against it, so bytes after end are left for the caller.
                val end = ToastUtils.readHeader(parcel)
                // segments is filled in place by readList rather than replaced, so the list passed
                // to PolylineOptions is never null, even when field 3 is absent or empty.
                val segments = ArrayList<Any?>()
                var resolution = 0f
                var widths: ArrayList<*>? = null
                var color = 0
                var zIndex = 0
                var geodesic = false
                var visible = false
                var clickable = false
                var miterLimit = 0
                var rotation = 0f
                var points: ArrayList<*>? = null

                // Field ids occupy the low 16 bits of each header.
                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    when (header and 0xFFFF) {
                        2 -> points = ToastUtils.readTypedListField(parcel, header, LatLng.CREATOR)
                        // Field 3 is read with the platform readList, which does not use the block
                        // size. The size and start position are therefore captured first so the
                        // cursor can be repositioned afterwards.
                        3 -> {
                            val classLoader = TypedParcelCreator::class.java.classLoader
                            val fieldSize = ToastUtils.readFieldSize(parcel, header)
                            val fieldStart = parcel.dataPosition()
                            // A size of zero means the field is empty: nothing is read, and the
                            // cursor already sits at the next header.
                            if (fieldSize != 0) {
                                parcel.readList(segments, classLoader)
                                // Jumping to fieldStart + fieldSize keeps the loop aligned with
                                // the next header whatever readList consumed. For example, a
                                // 40-byte field whose data starts at 100 resumes at 140.
                                parcel.setDataPosition(fieldStart + fieldSize)
                            }
                        }
                        4 -> resolution = ToastUtils.readFloatField(parcel, header)
                        5 -> color = ToastUtils.readIntField(parcel, header)
                        6 -> zIndex = ToastUtils.readIntField(parcel, header)
                        7 -> rotation = ToastUtils.readFloatField(parcel, header)
                        8 -> geodesic = ToastUtils.readBooleanField(parcel, header)
                        9 -> visible = ToastUtils.readBooleanField(parcel, header)
                        10 -> clickable = ToastUtils.readBooleanField(parcel, header)
                        11 -> miterLimit = ToastUtils.readIntField(parcel, header)
                        // Ids that share no case here, such as 1 or 13, go to the else branch and
                        // are skipped, so data from a richer writer does not break this read.
                        12 -> widths = ToastUtils.readTypedListField(parcel, header, FloatHolder.CREATOR)
                        else -> ToastUtils.skipField(parcel, header)
                    }
                }
                // The loop exits once dataPosition reaches or passes end, and checkHeaderEnd then
                // receives that same end. This happens even when the block held no fields and the
                // loop never ran.
                ToastUtils.checkHeaderEnd(parcel, end)
                // Arguments follow field-id order from 2 through 12, with segments in the id 3
                // slot.
                PolylineOptions(
                    points,
                    segments,
                    resolution,
                    color,
                    zIndex,
                    rotation,
                    geodesic,
                    visible,
                    clickable,
                    miterLimit,
                    widths
                )
            }

            // This layout has no headers, so the three ints must be read in exactly the order they
            // were written. The third int is a flag: only 1 gives true, so 0, 2 or -1 all give
            // false.
            1 -> {
                val holder = TriIntParcel()
                holder.first = parcel.readInt()
                holder.second = parcel.readInt()
                holder.flag = parcel.readInt() == 1
                holder
            }

            // Starts with the same three ints as kind 1, then a count and an int array.
            2 -> {
                val holder = IntArrayFlagParcel()
                holder.first = parcel.readInt()
                holder.second = parcel.readInt()
                holder.flag = parcel.readInt() == 1
                val count = parcel.readInt()
                // A count of 0 or below reads nothing more and leaves values unassigned. A
                // positive count allocates exactly that many slots.
                if (count > 0) {
                    val values = IntArray(count)
                    holder.values = values
                    // Parcel.readIntArray reads its own length prefix and throws if it differs
                    // from values.size. The stream therefore carries the count twice: for example
                    // 3, then 3 again, then three ints.
                    parcel.readIntArray(values)
                }
                holder
            }

            // Reads two ints, two counted arrays, three flags and then a list, always in that
            // order.
            3 -> {
                val holder = IntArrayPairParcel()
                holder.first = parcel.readInt()
                holder.second = parcel.readInt()
                val firstCount = parcel.readInt()
                // firstSize stores the raw count, even when it is zero or negative and no array is
                // allocated. The same applies to secondSize below.
                holder.firstSize = firstCount
                if (firstCount > 0) {
                    val values = IntArray(firstCount)
                    holder.firstValues = values
                    parcel.readIntArray(values)
                }
                val secondCount = parcel.readInt()
                holder.secondSize = secondCount
                if (secondCount > 0) {
                    val values = IntArray(secondCount)
                    holder.secondValues = values
                    parcel.readIntArray(values)
                }
                // Each flag is a full int, and only the value 1 counts as true.
                holder.enabled = parcel.readInt() == 1
                holder.visible = parcel.readInt() == 1
                holder.locked = parcel.readInt() == 1
                // readArrayList resolves the list's items with IntArrayFlagParcel's class loader.
                // The list carries its own length and per-item type tags.
                holder.items = parcel.readArrayList(IntArrayFlagParcel::class.java.classLoader)
                holder
            }

            // All 15 reads below always run, so every preset here except the constructor's two
            // arguments is overwritten. The presets never survive into the result.
            4 -> {
                val params = LayoutParams(-2, -2)
                params.weight = 0f
                params.alpha = 1f
                params.gravity = -1
                params.aspectRatio = -1f
                params.color = 0xFFFFFF
                params.shadowColor = 0xFFFFFF
                // The order of these reads is the wire order. Inserting or reordering a read
                // shifts every later value.
                params.weight = parcel.readFloat()
                params.alpha = parcel.readFloat()
                params.gravity = parcel.readInt()
                params.aspectRatio = parcel.readFloat()
                params.left = parcel.readInt()
                params.top = parcel.readInt()
                params.color = parcel.readInt()
                params.shadowColor = parcel.readInt()
                // visible is a single byte rather than an int as in kinds 1 to 3. Any non-zero
                // byte means true.
                params.visible = parcel.readByte() != 0.toByte()
                params.bottomMargin = parcel.readInt()
                params.leftMargin = parcel.readInt()
                params.rightMargin = parcel.readInt()
                params.topMargin = parcel.readInt()
                params.height = parcel.readInt()
                params.width = parcel.readInt()
                params
            }

            // Two raw ints with no header or count.
            5 -> {
                val holder = IntPairHolder()
                holder.first = parcel.readInt()
                holder.second = parcel.readInt()
                holder
            }

            // A header block with ids 1 to 12. Strings and the Uri stay null and expiry stays 0
            // when their ids are absent.
            6 -> {
                val end = ToastUtils.readHeader(parcel)
                var version = 0
                var uid: String? = null
                var token: String? = null
                var email: String? = null
                var name: String? = null
                var iconUri: Uri? = null
                var code: String? = null
                var clientId: String? = null
                var apiKey: ArrayList<*>? = null
                var clientSecret: String? = null
                var redirectUri: String? = null
                var expiry = 0L

                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    when (header and 0xFFFF) {
                        1 -> version = ToastUtils.readIntField(parcel, header)
                        2 -> uid = ToastUtils.readStringField(parcel, header)
                        3 -> token = ToastUtils.readStringField(parcel, header)
                        4 -> email = ToastUtils.readStringField(parcel, header)
                        5 -> name = ToastUtils.readStringField(parcel, header)
                        // The result of readParcelableField is cast to the nullable Uri type, so
                        // the cast itself accepts a null value.
                        6 -> iconUri = ToastUtils.readParcelableField(parcel, header, Uri.CREATOR) as Uri?
                        7 -> code = ToastUtils.readStringField(parcel, header)
                        8 -> expiry = ToastUtils.readLongField(parcel, header)
                        9 -> clientId = ToastUtils.readStringField(parcel, header)
                        // Field 10 is a typed list whose items are built by Scope.CREATOR.
                        10 -> apiKey = ToastUtils.readTypedListField(parcel, header, Scope.CREATOR)
                        11 -> clientSecret = ToastUtils.readStringField(parcel, header)
                        12 -> redirectUri = ToastUtils.readStringField(parcel, header)
                        else -> ToastUtils.skipField(parcel, header)
                    }
                }
                ToastUtils.checkHeaderEnd(parcel, end)
                // Values are passed to SignInAccounts.create in id order, 1 through 12.
                SignInAccounts.create(version, uid, token, email, name, iconUri, code, expiry, clientId, apiKey, clientSecret, redirectUri)
            }

            // A two-field block: an int at id 1 and a string at id 2, handed to
            // ApiValues.newScope.
            7 -> {
                val end = ToastUtils.readHeader(parcel)
                var version = 0
                var value: String? = null

                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    when (header and 0xFFFF) {
                        1 -> version = ToastUtils.readIntField(parcel, header)
                        2 -> value = ToastUtils.readStringField(parcel, header)
                        else -> ToastUtils.skipField(parcel, header)
                    }
                }
                ToastUtils.checkHeaderEnd(parcel, end)
                ApiValues.newScope(version, value)
            }

            // The version sits at id 1000 while the payload uses ids 1 to 4. Any other id, whether
            // between 5 and 999 or above 1000, is skipped.
            8 -> {
                val end = ToastUtils.readHeader(parcel)
                var version = 0
                var statusCode = 0
                var statusMessage: String? = null
                var resolutionIntent: PendingIntent? = null
                var connectionResult: ConnectionResult? = null

                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    when (header and 0xFFFF) {
                        1 -> statusCode = ToastUtils.readIntField(parcel, header)
                        2 -> statusMessage = ToastUtils.readStringField(parcel, header)
                        3 -> resolutionIntent = ToastUtils.readParcelableField(parcel, header, PendingIntent.CREATOR) as PendingIntent?
                        4 -> connectionResult = ToastUtils.readParcelableField(parcel, header, ConnectionResult.CREATOR) as ConnectionResult?
                        1000 -> version = ToastUtils.readIntField(parcel, header)
                        else -> ToastUtils.skipField(parcel, header)
                    }
                }
                // version stays 0 when id 1000 is absent, and statusCode stays 0 when id 1 is
                // absent.
                ToastUtils.checkHeaderEnd(parcel, end)
                ApiValues.newStatus(version, statusCode, statusMessage, resolutionIntent, connectionResult)
            }

            // Same two-field shape as kind 7, but the values go to the ClientKey constructor.
            9 -> {
                val end = ToastUtils.readHeader(parcel)
                var version = 0
                var name: String? = null

                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    when (header and 0xFFFF) {
                        1 -> version = ToastUtils.readIntField(parcel, header)
                        2 -> name = ToastUtils.readStringField(parcel, header)
                        else -> ToastUtils.skipField(parcel, header)
                    }
                }
                ToastUtils.checkHeaderEnd(parcel, end)
                ClientKey(version, name)
            }

            // Field 2 is a typed list whose items are built by SessionInfo.CREATOR, and it stays
            // null when absent.
            10 -> {
                val end = ToastUtils.readHeader(parcel)
                var version = 0
                var subClients: ArrayList<*>? = null

                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    when (header and 0xFFFF) {
                        1 -> version = ToastUtils.readIntField(parcel, header)
                        2 -> subClients = ToastUtils.readTypedListField(parcel, header, SessionInfo.CREATOR)
                        else -> ToastUtils.skipField(parcel, header)
                    }
                }
                ToastUtils.checkHeaderEnd(parcel, end)
                ClientListHolder(version, subClients)
            }

            // signalStrength starts at -1, so a block without id 9 yields -1 rather than 0. Every
            // other int and long defaults to 0.
            11 -> {
                val end = ToastUtils.readHeader(parcel)
                var version = 0
                var sessionType = 0
                var hostType = 0
                var bandwidthKbps = 0
                var startTime = 0L
                var endTime = 0L
                var sessionId: String? = null
                var sourcePackageName: String? = null
                var signalStrength = -1

                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    when (header and 0xFFFF) {
                        1 -> version = ToastUtils.readIntField(parcel, header)
                        2 -> sessionType = ToastUtils.readIntField(parcel, header)
                        3 -> hostType = ToastUtils.readIntField(parcel, header)
                        4 -> startTime = ToastUtils.readLongField(parcel, header)
                        5 -> endTime = ToastUtils.readLongField(parcel, header)
                        6 -> sessionId = ToastUtils.readStringField(parcel, header)
                        7 -> sourcePackageName = ToastUtils.readStringField(parcel, header)
                        // bandwidthKbps is declared beside the other ints, but on the wire it is
                        // id 8. It comes after the strings at ids 6 and 7.
                        8 -> bandwidthKbps = ToastUtils.readIntField(parcel, header)
                        9 -> signalStrength = ToastUtils.readIntField(parcel, header)
                        else -> ToastUtils.skipField(parcel, header)
                    }
                }
                ToastUtils.checkHeaderEnd(parcel, end)
                // Values are passed in id order 1 to 9, not in the order the locals are declared.
                SessionInfo(version, sessionType, hostType, startTime, endTime, sessionId, sourcePackageName, bandwidthKbps, signalStrength)
            }

            // hitCount is id 3, between the two parcelables, and the constructor receives the
            // values in that same id order.
            12 -> {
                val end = ToastUtils.readHeader(parcel)
                var version = 0
                var cached: Account? = null
                var signedAccount: GoogleSignInAccount? = null
                var hitCount = 0

                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    when (header and 0xFFFF) {
                        1 -> version = ToastUtils.readIntField(parcel, header)
                        2 -> cached = ToastUtils.readParcelableField(parcel, header, Account.CREATOR) as Account?
                        3 -> hitCount = ToastUtils.readIntField(parcel, header)
                        4 -> signedAccount = ToastUtils.readParcelableField(parcel, header, GoogleSignInAccount.CREATOR) as GoogleSignInAccount?
                        else -> ToastUtils.skipField(parcel, header)
                    }
                }
                ToastUtils.checkHeaderEnd(parcel, end)
                AccountRequest(version, cached, hitCount, signedAccount)
            }

            // The binder at id 2 is passed through as a raw IBinder, unlike kinds 22 and 25, which
            // wrap theirs.
            13 -> {
                val end = ToastUtils.readHeader(parcel)
                var version = 0
                var bounds = false
                var visible = false
                var area: IBinder? = null
                var parent: ConnectionResult? = null

                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    when (header and 0xFFFF) {
                        1 -> version = ToastUtils.readIntField(parcel, header)
                        2 -> area = ToastUtils.readBinderField(parcel, header)
                        3 -> parent = ToastUtils.readParcelableField(parcel, header, ConnectionResult.CREATOR) as ConnectionResult?
                        4 -> bounds = ToastUtils.readBooleanField(parcel, header)
                        5 -> visible = ToastUtils.readBooleanField(parcel, header)
                        else -> ToastUtils.skipField(parcel, header)
                    }
                }
                ToastUtils.checkHeaderEnd(parcel, end)
                // The constructor order is id order: version, binder, ConnectionResult, then the
                // two booleans.
                ResolveAccountResult(version, area, parent, bounds, visible)
            }

            // Constructor order differs from id order: the two booleans (ids 2 and 3) come first,
            // then the int at id 1, then the ints at ids 4 and 5.
            14 -> {
                val end = ToastUtils.readHeader(parcel)
                var decorFitsSystemWindows = false
                var fitsSystemWindows = false
                var systemUiVisibility = 0
                var windowSystemUiVisibility = 0
                var viewVisibility = 0

                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    when (header and 0xFFFF) {
                        1 -> systemUiVisibility = ToastUtils.readIntField(parcel, header)
                        2 -> decorFitsSystemWindows = ToastUtils.readBooleanField(parcel, header)
                        3 -> fitsSystemWindows = ToastUtils.readBooleanField(parcel, header)
                        4 -> windowSystemUiVisibility = ToastUtils.readIntField(parcel, header)
                        5 -> viewVisibility = ToastUtils.readIntField(parcel, header)
                        else -> ToastUtils.skipField(parcel, header)
                    }
                }
                ToastUtils.checkHeaderEnd(parcel, end)
                FlagsHolder(decorFitsSystemWindows, fitsSystemWindows, systemUiVisibility, windowSystemUiVisibility, viewVisibility)
            }

            // BindingInfo is built empty and filled only after the whole block has been read.
            15 -> {
                val end = ToastUtils.readHeader(parcel)
                var extras: Bundle? = null
                var connectionOptions: ConnectionOptions? = null
                var apiVersion = 0
                // features stays null when id 2 is absent, because this branch has no default
                // array, unlike kind 17.
                var features: Array<Feature>? = null

                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    when (header and 0xFFFF) {
                        1 -> extras = ToastUtils.readBundleField(parcel, header)
                        2 -> features = ToastUtils.readTypedArrayField(parcel, header, Feature.CREATOR)
                        3 -> apiVersion = ToastUtils.readIntField(parcel, header)
                        4 -> connectionOptions = ToastUtils.readParcelableField(parcel, header, ConnectionOptions.CREATOR) as ConnectionOptions?
                        else -> ToastUtils.skipField(parcel, header)
                    }
                }
                ToastUtils.checkHeaderEnd(parcel, end)
                // The int from id 3 is stored in sequence, and the Feature array from id 2 is
                // stored in availableFeatures2.
                BindingInfo().apply {
                    this.sequence = apiVersion
                    this.extras = extras
                    this.connectionOptions = connectionOptions
                    this.availableFeatures2 = features
                }
            }

            // The int arrays at ids 4 and 6 stay null when absent, and done stays 0.
            16 -> {
                val end = ToastUtils.readHeader(parcel)
                var flags: FlagsHolder? = null
                var className: IntArray? = null
                var packageName: IntArray? = null
                var asBinder = false
                var asInterface = false
                var done = 0

                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    when (header and 0xFFFF) {
                        1 -> flags = ToastUtils.readParcelableField(parcel, header, FlagsHolder.CREATOR) as FlagsHolder?
                        2 -> asBinder = ToastUtils.readBooleanField(parcel, header)
                        3 -> asInterface = ToastUtils.readBooleanField(parcel, header)
                        4 -> className = ToastUtils.readIntArrayField(parcel, header)
                        5 -> done = ToastUtils.readIntField(parcel, header)
                        6 -> packageName = ToastUtils.readIntArrayField(parcel, header)
                        else -> ToastUtils.skipField(parcel, header)
                    }
                }
                ToastUtils.checkHeaderEnd(parcel, end)
                // Constructor order: the id 1 FlagsHolder, the booleans from ids 2 and 3, the id 4
                // array, the id 5 int, then the id 6 array.
                ConnectionOptions(flags, asBinder, asInterface, className, done, packageName)
            }

            // Unlike most kinds, several locals start from non-empty defaults, so an absent field
            // does not mean null. scopes and features take the GoogleMapOptions defaults, and
            // extras starts as a fresh empty Bundle.
            17 -> {
                val end = ToastUtils.readHeader(parcel)
                var scopes: Array<Scope>? = GoogleMapOptions.defaultScopes
                var extras: Bundle? = Bundle()
                var features: Array<Feature>? = GoogleMapOptions.defaultFeatures
                // featureList starts as the very same array reference as features. The two become
                // separate only when id 10 or id 11 is actually read.
                var featureList: Array<Feature>? = features
                var version = 0
                var mapType = 0
                var featureFlags = 0
                var compass = false
                var styleId = 0
                var liteMode = false
                var accountName: String? = null
                var tokenBinder: IBinder? = null
                var account: Account? = null
                var title: String? = null

                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    // These ids match those writeToParcel writes below. Id 9 has no case and is
                    // skipped like any unknown id.
                    when (header and 0xFFFF) {
                        1 -> version = ToastUtils.readIntField(parcel, header)
                        2 -> mapType = ToastUtils.readIntField(parcel, header)
                        3 -> featureFlags = ToastUtils.readIntField(parcel, header)
                        4 -> accountName = ToastUtils.readStringField(parcel, header)
                        5 -> tokenBinder = ToastUtils.readBinderField(parcel, header)
                        // A present id 6 replaces the default scopes with whatever the field
                        // holds.
                        6 -> scopes = ToastUtils.readTypedArrayField(parcel, header, Scope.CREATOR)
                        7 -> extras = ToastUtils.readBundleField(parcel, header)
                        8 -> account = ToastUtils.readParcelableField(parcel, header, Account.CREATOR) as Account?
                        10 -> features = ToastUtils.readTypedArrayField(parcel, header, Feature.CREATOR)
                        11 -> featureList = ToastUtils.readTypedArrayField(parcel, header, Feature.CREATOR)
                        12 -> compass = ToastUtils.readBooleanField(parcel, header)
                        13 -> styleId = ToastUtils.readIntField(parcel, header)
                        14 -> liteMode = ToastUtils.readBooleanField(parcel, header)
                        15 -> title = ToastUtils.readStringField(parcel, header)
                        else -> ToastUtils.skipField(parcel, header)
                    }
                }
                ToastUtils.checkHeaderEnd(parcel, end)
                // The values are passed in id order 1 to 15, leaving out the unused id 9.
                GoogleMapOptions(
                    version,
                    mapType,
                    featureFlags,
                    accountName,
                    tokenBinder,
                    scopes,
                    extras,
                    account,
                    features,
                    featureList,
                    compass,
                    styleId,
                    liteMode,
                    title
                )
            }

            // The whole parcel goes to ParcelImpl.CREATOR with no header of its own, so that
            // creator defines the layout.
            18 -> ParcelImpl.CREATOR.createFromParcel(parcel)

            // The three floats default to 0 when their ids are absent.
            19 -> {
                val end = ToastUtils.readHeader(parcel)
                var zoom = 0f
                var bearing = 0f
                var target: LatLng? = null
                var tilt = 0f

                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    when (header and 0xFFFF) {
                        2 -> target = ToastUtils.readParcelableField(parcel, header, LatLng.CREATOR) as LatLng?
                        3 -> zoom = ToastUtils.readFloatField(parcel, header)
                        4 -> tilt = ToastUtils.readFloatField(parcel, header)
                        5 -> bearing = ToastUtils.readFloatField(parcel, header)
                        else -> ToastUtils.skipField(parcel, header)
                    }
                }
                ToastUtils.checkHeaderEnd(parcel, end)
                // target!! throws NullPointerException when the block had no id 2. The other
                // arguments follow ids 3, 4 and 5.
                CameraPosition(target!!, zoom, tilt, bearing)
            }

            // gradient stays null when id 6 is absent, and the numeric fields default to 0.
            20 -> {
                val end = ToastUtils.readHeader(parcel)
                var gradient: BinderHolder? = null
                var color = 0
                var backgroundColor = 0
                var dashed = false
                var size = 0f

                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    when (header and 0xFFFF) {
                        2 -> size = ToastUtils.readFloatField(parcel, header)
                        3 -> color = ToastUtils.readIntField(parcel, header)
                        4 -> backgroundColor = ToastUtils.readIntField(parcel, header)
                        5 -> dashed = ToastUtils.readBooleanField(parcel, header)
                        // Field 6 is built with BinderHolder.CREATOR, the type that kind 28 also
                        // constructs.
                        6 -> gradient = ToastUtils.readParcelableField(parcel, header, BinderHolder.CREATOR) as BinderHolder?
                        else -> ToastUtils.skipField(parcel, header)
                    }
                }
                ToastUtils.checkHeaderEnd(parcel, end)
                // size (id 2) comes first and gradient (id 6) last, following id order.
                StrokeStyle(size, color, backgroundColor, dashed, gradient)
            }

            // style stays null and size stays 0.0 when their ids are absent.
            21 -> {
                val end = ToastUtils.readHeader(parcel)
                var size = 0.0
                var style: StrokeStyle? = null

                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    when (header and 0xFFFF) {
                        2 -> style = ToastUtils.readParcelableField(parcel, header, StrokeStyle.CREATOR) as StrokeStyle?
                        3 -> {
                            // The double is read inline: checkFieldSize is passed 8, the byte
                            // width of the double that readDouble consumes next.
                            ToastUtils.checkFieldSize(parcel, header, 8)
                            size = parcel.readDouble()
                        }
                        else -> ToastUtils.skipField(parcel, header)
                    }
                }
                ToastUtils.checkHeaderEnd(parcel, end)
                StyleSpan(style, size)
            }

            // view is not read from the parcel; it is derived from the id 3 binder after the loop.
            22 -> {
                val end = ToastUtils.readHeader(parcel)
                var view: BitmapDescriptor? = null
                var version = 0
                var descriptor: IBinder? = null
                var metadata: Float? = null

                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    when (header and 0xFFFF) {
                        2 -> version = ToastUtils.readIntField(parcel, header)
                        3 -> descriptor = ToastUtils.readBinderField(parcel, header)
                        // metadata is a nullable Float, so an absent id 4 leaves it null rather
                        // than 0.
                        4 -> metadata = ToastUtils.readFloatObjectField(parcel, header)
                        else -> ToastUtils.skipField(parcel, header)
                    }
                }
                ToastUtils.checkHeaderEnd(parcel, end)
                // The binder is wrapped in a BitmapDescriptor only when present; otherwise view
                // stays null.
                if (descriptor != null) {
                    view = BitmapDescriptor(ObjectWrapper.asInterface(descriptor))
                }
                // The int at id 2 comes first, then the derived descriptor and the nullable float.
                Cap(version, view, metadata)
            }

            // Both corners start null and have no fallback value.
            23 -> {
                val end = ToastUtils.readHeader(parcel)
                var southwest: LatLng? = null
                var northeast: LatLng? = null

                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    when (header and 0xFFFF) {
                        2 -> southwest = ToastUtils.readParcelableField(parcel, header, LatLng.CREATOR) as LatLng?
                        3 -> northeast = ToastUtils.readParcelableField(parcel, header, LatLng.CREATOR) as LatLng?
                        else -> ToastUtils.skipField(parcel, header)
                    }
                }
                ToastUtils.checkHeaderEnd(parcel, end)
                // Both corners are required: a missing id 2 or id 3 throws NullPointerException at
                // its !! before LatLngBounds is built.
                LatLngBounds(southwest!!, northeast!!)
            }

            // Both coordinates default to 0.0, so an empty block gives LatLng(0.0, 0.0).
            24 -> {
                val end = ToastUtils.readHeader(parcel)
                var latitude = 0.0
                var longitude = 0.0

                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    when (header and 0xFFFF) {
                        2 -> {
                            // Each coordinate is read inline as a double, after checkFieldSize is
                            // given 8 for that field.
                            ToastUtils.checkFieldSize(parcel, header, 8)
                            latitude = parcel.readDouble()
                        }
                        3 -> {
                            ToastUtils.checkFieldSize(parcel, header, 8)
                            longitude = parcel.readDouble()
                        }
                        else -> ToastUtils.skipField(parcel, header)
                    }
                }
                ToastUtils.checkHeaderEnd(parcel, end)
                LatLng(latitude, longitude)
            }

            // The locals carry their own defaults: opacity 1 and infoAnchorU 0.5, while anchorU,
            // anchorV, infoAnchorV and every boolean start at 0 or false.
            25 -> {
                val end = ToastUtils.readHeader(parcel)
                var draggable = false
                var visible = false
                var flat = false
                var behavior = 0
                var flags = 0
                var opacity = 1f
                var infoAnchorU = 0.5f
                var position: LatLng? = null
                var snippet: String? = null
                var title: String? = null
                var iconBinder: IBinder? = null
                var anchorU = 0f
                var anchorV = 0f
                var viewBinder: IBinder? = null
                var rotation = 0f
                var infoAnchorV = 0f
                var zIndex = 0f
                var label: String? = null
                var elevation = 0f

                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    when (header and 0xFFFF) {
                        2 -> position = ToastUtils.readParcelableField(parcel, header, LatLng.CREATOR) as LatLng?
                        3 -> snippet = ToastUtils.readStringField(parcel, header)
                        4 -> title = ToastUtils.readStringField(parcel, header)
                        5 -> iconBinder = ToastUtils.readBinderField(parcel, header)
                        6 -> anchorU = ToastUtils.readFloatField(parcel, header)
                        7 -> anchorV = ToastUtils.readFloatField(parcel, header)
                        8 -> draggable = ToastUtils.readBooleanField(parcel, header)
                        9 -> visible = ToastUtils.readBooleanField(parcel, header)
                        10 -> flat = ToastUtils.readBooleanField(parcel, header)
                        11 -> rotation = ToastUtils.readFloatField(parcel, header)
                        12 -> infoAnchorU = ToastUtils.readFloatField(parcel, header)
                        13 -> infoAnchorV = ToastUtils.readFloatField(parcel, header)
                        14 -> opacity = ToastUtils.readFloatField(parcel, header)
                        15 -> zIndex = ToastUtils.readFloatField(parcel, header)
                        // Id 16 has no case and is skipped. Ids 17 to 21 continue after the gap.
                        17 -> behavior = ToastUtils.readIntField(parcel, header)
                        18 -> viewBinder = ToastUtils.readBinderField(parcel, header)
                        19 -> flags = ToastUtils.readIntField(parcel, header)
                        20 -> label = ToastUtils.readStringField(parcel, header)
                        21 -> elevation = ToastUtils.readFloatField(parcel, header)
                        else -> ToastUtils.skipField(parcel, header)
                    }
                }
                ToastUtils.checkHeaderEnd(parcel, end)
                // The presets below are all overwritten further down by the parsed locals, so the
                // result always holds the locals' values. For example, a block without id 9 leaves
                // visible false even though it was first set to true.
                val result = MarkerOptions()
                result.anchorU = 0.5f
                result.anchorV = 1.0f
                result.visible = true
                result.flat = false
                result.rotation = 0.0f
                result.infoWindowAnchorU = 0.5f
                result.infoWindowAnchorV = 0.0f
                result.alpha = 1.0f
                result.color = 0
                result.position = position
                result.snippet = snippet
                result.title = title
                // A missing id 5 leaves the icon null. A present binder is wrapped just as in kind
                // 22.
                if (iconBinder == null) {
                    result.icon = null
                } else {
                    result.icon = BitmapDescriptor(ObjectWrapper.asInterface(iconBinder))
                }
                result.anchorU = anchorU
                result.anchorV = anchorV
                result.draggable = draggable
                result.visible = visible
                result.flat = flat
                result.rotation = rotation
                result.infoWindowAnchorU = infoAnchorU
                result.infoWindowAnchorV = infoAnchorV
                result.alpha = opacity
                result.zIndex = zIndex
                // The int at id 19 goes into category, and the int at id 17 goes into color.
                result.category = flags
                result.color = behavior
                // asInterface receives viewBinder even when it is null. A null wrapper leaves view
                // null; otherwise the unwrapped object is cast to View?, which throws
                // ClassCastException for any other type.
                val viewWrapper = ObjectWrapper.asInterface(viewBinder)
                result.view = if (viewWrapper == null) null else ObjectWrapper.unwrap(viewWrapper) as View?
                result.tag = label
                result.elevation = elevation
                result
            }

            // color is a nullable Float, so it stays null rather than 0 when id 3 is absent.
            26 -> {
                val end = ToastUtils.readHeader(parcel)
                var color: Float? = null
                var version = 0

                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    when (header and 0xFFFF) {
                        2 -> version = ToastUtils.readIntField(parcel, header)
                        3 -> color = ToastUtils.readFloatObjectField(parcel, header)
                        else -> ToastUtils.skipField(parcel, header)
                    }
                }
                ToastUtils.checkHeaderEnd(parcel, end)
                FloatHolder(version, color)
            }

            // The lists and caps stay null when absent. width and zIndex are floats here, whereas
            // kind 0 keeps zIndex as an int.
            27 -> {
                val end = ToastUtils.readHeader(parcel)
                var points: ArrayList<*>? = null
                var startCap: Cap? = null
                var endCap: Cap? = null
                var metadata: ArrayList<*>? = null
                var styles: ArrayList<*>? = null
                var color = 0
                var clickable = false
                var geodesic = false
                var visible = false
                var jointType = 0
                var width = 0f
                var zIndex = 0f

                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    when (header and 0xFFFF) {
                        2 -> points = ToastUtils.readTypedListField(parcel, header, LatLng.CREATOR)
                        3 -> width = ToastUtils.readFloatField(parcel, header)
                        4 -> color = ToastUtils.readIntField(parcel, header)
                        5 -> zIndex = ToastUtils.readFloatField(parcel, header)
                        6 -> clickable = ToastUtils.readBooleanField(parcel, header)
                        7 -> geodesic = ToastUtils.readBooleanField(parcel, header)
                        8 -> visible = ToastUtils.readBooleanField(parcel, header)
                        // Both caps use Cap.CREATOR and are read independently, so either one may
                        // be null.
                        9 -> startCap = ToastUtils.readParcelableField(parcel, header, Cap.CREATOR) as Cap?
                        10 -> endCap = ToastUtils.readParcelableField(parcel, header, Cap.CREATOR) as Cap?
                        11 -> jointType = ToastUtils.readIntField(parcel, header)
                        12 -> metadata = ToastUtils.readTypedListField(parcel, header, FloatHolder.CREATOR)
                        13 -> styles = ToastUtils.readTypedListField(parcel, header, StyleSpan.CREATOR)
                        else -> ToastUtils.skipField(parcel, header)
                    }
                }
                ToastUtils.checkHeaderEnd(parcel, end)
                // The constructor takes the values in id order 2 to 13.
                StylePolylineOptions(points, width, color, zIndex, clickable, geodesic, visible, startCap, endCap, jointType, metadata, styles)
            }

            // Only id 2 is read and every other id is skipped. A block without id 2 gives a holder
            // whose binder is null.
            28 -> {
                val end = ToastUtils.readHeader(parcel)
                var elementType: IBinder? = null

                while (parcel.dataPosition() < end) {
                    val header = parcel.readInt()
                    if ((header and 0xFFFF) == 2) {
                        elementType = ToastUtils.readBinderField(parcel, header)
                    } else {
                        ToastUtils.skipField(parcel, header)
                    }
                }
                ToastUtils.checkHeaderEnd(parcel, end)
                BinderHolder(elementType)
            }

            else -> {
                // Any kind outside 0 to 28 lands here. The layout has no headers: a key string, a
                // count, then that many key/value string pairs. Any string that reads as null
                // throws at its !!.
                val key = parcel.readString()!!
                val size = parcel.readInt()
                // The count also serves as the initial capacity, so a negative count makes the
                // LinkedHashMap constructor throw IllegalArgumentException.
                val map = LinkedHashMap<String, String>(size)
                // LinkedHashMap keeps the read order. A repeated key overwrites its earlier value,
                // so the map can end smaller than size: for example, pairs a=1 then a=2 give one
                // entry, a=2.
                repeat(size) {
                    map.put(parcel.readString()!!, parcel.readString()!!)
                }
                // The map is passed before the key, the reverse of the order in which they were
                // read.
                CacheKey(map, key)
            }
        }


    /**
     * Every slot of the new array starts null. The final cast succeeds because each branch builds
     * an array of reference type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<Any?> {
        // Kinds outside 0 to 28 get a CacheKey array, matching the fallback branch of
        // createFromParcel.
        return when (kind) {
            0 -> arrayOfNulls<PolylineOptions>(size)
            1 -> arrayOfNulls<TriIntParcel>(size)
            2 -> arrayOfNulls<IntArrayFlagParcel>(size)
            3 -> arrayOfNulls<IntArrayPairParcel>(size)
            4 -> arrayOfNulls<LayoutParams>(size)
            5 -> arrayOfNulls<IntPairHolder>(size)
            6 -> arrayOfNulls<GoogleSignInAccount>(size)
            7 -> arrayOfNulls<Scope>(size)
            8 -> arrayOfNulls<Status>(size)
            9 -> arrayOfNulls<ClientKey>(size)
            10 -> arrayOfNulls<ClientListHolder>(size)
            11 -> arrayOfNulls<SessionInfo>(size)
            12 -> arrayOfNulls<AccountRequest>(size)
            13 -> arrayOfNulls<ResolveAccountResult>(size)
            14 -> arrayOfNulls<FlagsHolder>(size)
            15 -> arrayOfNulls<BindingInfo>(size)
            16 -> arrayOfNulls<ConnectionOptions>(size)
            17 -> arrayOfNulls<GoogleMapOptions>(size)
            18 -> arrayOfNulls<ParcelImpl>(size)
            19 -> arrayOfNulls<CameraPosition>(size)
            20 -> arrayOfNulls<StrokeStyle>(size)
            21 -> arrayOfNulls<StyleSpan>(size)
            22 -> arrayOfNulls<Cap>(size)
            23 -> arrayOfNulls<LatLngBounds>(size)
            24 -> arrayOfNulls<LatLng>(size)
            25 -> arrayOfNulls<MarkerOptions>(size)
            26 -> arrayOfNulls<FloatHolder>(size)
            27 -> arrayOfNulls<StylePolylineOptions>(size)
            28 -> arrayOfNulls<BinderHolder>(size)
            else -> arrayOfNulls<CacheKey>(size)
        } as Array<Any?>
    }

    /**
     * The companion holds only the static writer, so Java callers can reach it without an
     * instance.
     */
    companion object {
        /**
         * Writes GoogleMapOptions as one header block. Its ids 1 to 15, with 9 unused, are the
         * ones the kind 17 branch reads, so changing a field's id or type on one side requires the
         * same change on the other.
         */
        @JvmStatic
        fun writeToParcel(options: GoogleMapOptions, parcel: Parcel, flags: Int) {
            // beginHeader returns a start position that endHeader needs once every field is
            // written. All field writes must therefore happen between these two calls.
            val start = ViewUtils.beginHeader(parcel, 20293)

            val compatibilityMarker = options.compatibilityMarker
            // Fixed-size ints are written as a header carrying the id and size 4, followed by the
            // raw int.
            ViewUtils.writeHeader(parcel, 1, 4)
            parcel.writeInt(compatibilityMarker)

            val contentRange = options.contentRange
            ViewUtils.writeHeader(parcel, 2, 4)
            parcel.writeInt(contentRange)

            val gzipContentRange = options.gzipContentRange
            ViewUtils.writeHeader(parcel, 3, 4)
            parcel.writeInt(gzipContentRange)

            val appVersionCandidate = options.appVersionCandidate
            // The string, binder, array, bundle and parcelable helpers take the field id directly,
            // without a separate writeHeader call.
            ViewUtils.writeString(parcel, 4, appVersionCandidate)

            val baseUrlCandidate = options.baseUrlCandidate
            ViewUtils.writeBinder(parcel, 5, baseUrlCandidate)

            val appServiceSignatureCandidates = options.appServiceSignatureCandidates
            // flags is passed through unchanged to each parcelable and parcelable-array write.
            ViewUtils.writeParcelableArray(parcel, 6, appServiceSignatureCandidates, flags)

            val appVersionRequestHeaders = options.appVersionRequestHeaders
            ViewUtils.writeBundle(parcel, 7, appVersionRequestHeaders)

            val scopedStorageInfo = options.scopedStorageInfo
            ViewUtils.writeParcelable(parcel, 8, scopedStorageInfo, flags)

            val optionalNativeCandidateFeatures = options.optionalNativeCandidateFeatures
            // Id 9 is never written. Ids 10 and 11 both carry Feature arrays, which kind 17 reads
            // into features and featureList.
            ViewUtils.writeParcelableArray(parcel, 10, optionalNativeCandidateFeatures, flags)

            val requiredNativeCandidateFeatures = options.requiredNativeCandidateFeatures
            ViewUtils.writeParcelableArray(parcel, 11, requiredNativeCandidateFeatures, flags)

            val ensureAtLeastOneLoaderRequired = options.ensureAtLeastOneLoaderRequired
            ViewUtils.writeHeader(parcel, 12, 4)
            // Booleans are written as 4-byte ints, 1 or 0, to match the readBooleanField calls for
            // ids 12 and 14 in kind 17.
            parcel.writeInt(if (ensureAtLeastOneLoaderRequired) 1 else 0)

            val gmsCoreServerVersion = options.gmsCoreServerVersion
            ViewUtils.writeHeader(parcel, 13, 4)
            parcel.writeInt(gmsCoreServerVersion)

            val useLegacyLiteFeatures = options.useLegacyLiteFeatures
            ViewUtils.writeHeader(parcel, 14, 4)
            parcel.writeInt(if (useLegacyLiteFeatures) 1 else 0)

            val currentAppVersion = options.currentAppVersion
            ViewUtils.writeString(parcel, 15, currentAppVersion)

            // Closes the block opened at start. Fields written after this call would fall outside
            // the block's end.
            ViewUtils.endHeader(parcel, start)
        }
    }
}
