package com.galbedex.rcsdk.log

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileWriter
import java.nio.ByteBuffer
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.Executors
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * The one logger of the app and the RC SDK.
 *
 * Every line goes to logcat. After setup(context) the SDK lines (logWarn/logInfo/logException,
 * warn/w) are also appended to a daily file under getLogDir(context), which the device page
 * offers as "generate log". App lines (log/info/debug/record...) are also written into the
 * memory-mapped 32 KB file the main activity opens through [channel]/[buffer]; when the buffer is
 * full it starts again from the beginning.
 *
 * It also holds the little-endian byte helpers and app-version helpers the R8 merge put here.
 */
object Logger {

    private const val TAG = "Logger"
    private const val SDK_TAG = "RCSDK"
    private const val LOG_DIR = "rcsdk_log"

    /** File channel of the mapped app log; null until the main activity opens it. */
    @JvmStatic
    var channel: FileChannel? = null

    /** The mapped 32 KB region of the app log file that log lines are written into. */
    @JvmStatic
    var buffer: MappedByteBuffer? = null

    @Volatile
    private var logDir: File? = null

    private val fileExecutor = Executors.newSingleThreadExecutor { r ->
        Thread(r, "logger-file").apply { isDaemon = true }
    }

    @JvmStatic
    fun getDefault(): Logger = this

    @JvmStatic
    fun getInstance(): Logger = this

    /** Same object, for callers that write Logger.default. */
    @get:JvmName("defaultLogger")
    val default: Logger
        get() = this

    // ---- SDK logging -------------------------------------------------------------------------

    fun logWarn(msg: Any?) {
        Log.w(SDK_TAG, msg?.toString() ?: "null")
        appendToFile("W", msg)
    }

    fun logInfo(msg: Any?) {
        Log.i(SDK_TAG, msg?.toString() ?: "null")
        appendToFile("I", msg)
    }

    fun logException(e: Throwable?) {
        val text = if (e == null) "null" else Log.getStackTraceString(e)
        Log.e(SDK_TAG, text)
        appendToFile("E", text)
    }

    fun warn(msg: Any?) = logWarn(msg)

    fun w(msg: Any?) = logWarn(msg)

    /** Chooses the directory the SDK log files go to; call before getLogDir. */
    @JvmStatic
    fun setup(context: Context) {
        val dir = File(context.getExternalFilesDir(null) ?: context.filesDir, LOG_DIR)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        logDir = dir
    }

    /** Absolute path of the SDK log directory. */
    @JvmStatic
    fun getLogDir(context: Context): String {
        if (logDir == null) {
            setup(context)
        }
        return logDir!!.absolutePath
    }

    private fun appendToFile(level: String, msg: Any?) {
        val dir = logDir ?: return
        val now = Date()
        fileExecutor.execute {
            try {
                val day = SimpleDateFormat("yyyyMMdd", Locale.US).format(now)
                val time = SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now)
                FileWriter(File(dir, "rcsdk-$day.log"), true).use {
                    it.write("$time $level $msg\n")
                }
            } catch (e: Exception) {
                Log.e(SDK_TAG, "write log file failed: $e")
            }
        }
    }

    // ---- app logging -------------------------------------------------------------------------

    @JvmStatic
    fun log(msg: String?) {
        Log.d(TAG, msg ?: "null")
        writeMapped(msg)
    }

    @JvmStatic
    fun info(msg: String?) {
        Log.i(TAG, msg ?: "null")
        writeMapped(msg)
    }

    @JvmStatic
    fun debug(msg: String?) {
        Log.d(TAG, msg ?: "null")
        writeMapped(msg)
    }

    @JvmStatic
    fun d(msg: String?) = debug(msg)

    @JvmStatic
    fun error(msg: String?) {
        Log.e(TAG, msg ?: "null")
        writeMapped(msg)
    }

    @JvmStatic
    fun write(msg: String?) = log(msg)

    /** A log line at a point the code marks as a break-point for tracing. */
    @JvmStatic
    fun break_(msg: String?) = log(msg)

    /** Writes a line to the app log file only (the caller logs to logcat itself). */
    @JvmStatic
    fun record(msg: String?) = writeMapped(msg)

    @Synchronized
    private fun writeMapped(msg: String?) {
        val buf = buffer ?: return
        val time = SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(Date())
        val bytes = "$time $msg\n".toByteArray()
        try {
            if (bytes.size > buf.capacity()) {
                return
            }
            if (buf.remaining() < bytes.size) {
                (buf as ByteBuffer).position(0)
            }
            buf.put(bytes)
        } catch (e: Exception) {
            Log.e(TAG, "write mapped log failed: $e")
        }
    }

    // ---- byte helpers (little-endian) ---------------------------------------------------------

    @JvmStatic
    fun readShort(offset: Int, data: ByteArray): Short =
        ((data[offset].toInt() and 0xFF) or ((data[offset + 1].toInt() and 0xFF) shl 8)).toShort()

    @JvmStatic
    fun readInt(offset: Int, data: ByteArray): Int =
        (data[offset].toInt() and 0xFF) or
            ((data[offset + 1].toInt() and 0xFF) shl 8) or
            ((data[offset + 2].toInt() and 0xFF) shl 16) or
            ((data[offset + 3].toInt() and 0xFF) shl 24)

    @JvmStatic
    fun writeShort(data: ByteArray, offset: Int, value: Short) {
        data[offset] = (value.toInt() and 0xFF).toByte()
        data[offset + 1] = ((value.toInt() shr 8) and 0xFF).toByte()
    }

    /** The little-endian short at offset. */
    @JvmStatic
    fun logShort(offset: Int, data: ByteArray): Short = readShort(offset, data)

    /** The little-endian float at offset. */
    @JvmStatic
    fun logFloat(offset: Int, data: ByteArray): Float = java.lang.Float.intBitsToFloat(readInt(offset, data))

    /** The first length bytes as upper-case hex separated by spaces, e.g. "A5 01 FF". */
    @JvmStatic
    fun hexDump(length: Int, data: ByteArray?): String {
        if (data == null) return ""
        val n = minOf(length, data.size)
        val sb = StringBuilder(n * 3)
        for (i in 0 until n) {
            if (i > 0) sb.append(' ')
            sb.append(String.format("%02X", data[i].toInt() and 0xFF))
        }
        return sb.toString()
    }

    /** The first length bytes as lower-case hex without separators. */
    @JvmStatic
    fun toHex(length: Int, data: ByteArray?): String {
        if (data == null) return ""
        val n = minOf(length, data.size)
        val sb = StringBuilder(n * 2)
        for (i in 0 until n) {
            sb.append(String.format("%02x", data[i].toInt() and 0xFF))
        }
        return sb.toString()
    }

    @JvmStatic
    fun toHex(data: ByteArray?): String = toHex(data?.size ?: 0, data)

    /** Lower-case hex MD5 of the UTF-8 bytes of text. */
    @JvmStatic
    fun md5(text: String): String =
        toHex(java.security.MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8)))

    // ---- distance helpers ---------------------------------------------------------------------

    /** Great-circle distance in metres between two WGS84 points (haversine). */
    @JvmStatic
    fun distance(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
        val r = 6378137.0
        val dLat = Math.toRadians(lat2 - lat1)
        val dLng = Math.toRadians(lng2 - lng1)
        val a = sin(dLat / 2) * sin(dLat / 2) +
            cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLng / 2) * sin(dLng / 2)
        return 2 * r * asin(sqrt(a.coerceIn(0.0, 1.0)))
    }

    @JvmStatic
    fun distanceBetween(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double =
        distance(lat1, lng1, lat2, lng2)

    @JvmStatic
    fun calculateDistance(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double =
        distance(lat1, lng1, lat2, lng2)

    // ---- plane geometry on the route planner's points -------------------------------------
    // The points are the planner's CurvePoint/Point2D objects (public double fields x and y, a
    // (Double, Double) constructor). They are handled reflectively so that this logger does not
    // depend on the geometry package.

    private fun coordX(p: Any): Double = coord(p, "x")

    private fun coordY(p: Any): Double = coord(p, "y")

    private fun coord(p: Any, name: String): Double = try {
        p.javaClass.getField(name).getDouble(p)
    } catch (e: NoSuchFieldException) {
        (p.javaClass.getMethod("get" + name.uppercase()).invoke(p) as Number).toDouble()
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : Any> newPoint(template: T, x: Double, y: Double): T =
        template.javaClass.getConstructor(java.lang.Double.TYPE, java.lang.Double.TYPE).newInstance(x, y) as T

    /** True when p lies inside the bounding box of segment a-b (with a 1e-9 tolerance). */
    @JvmStatic
    fun isBetween(p: Any, a: Any, b: Any): Boolean {
        val eps = 1e-9
        val x = coordX(p)
        val y = coordY(p)
        val ax = coordX(a)
        val ay = coordY(a)
        val bx = coordX(b)
        val by = coordY(b)
        return x >= minOf(ax, bx) - eps && x <= maxOf(ax, bx) + eps &&
            y >= minOf(ay, by) - eps && y <= maxOf(ay, by) + eps
    }

    /** True when the ring's last point repeats its first one. */
    @JvmStatic
    fun isClosed(points: List<*>): Boolean {
        if (points.size < 2) return false
        val first = points.first() ?: return false
        val last = points.last() ?: return false
        return coordX(first) == coordX(last) && coordY(first) == coordY(last)
    }

    /**
     * The polygon points grown outward by distance (shrunk for a negative distance), as an open
     * ring (the closing point is not repeated). Fewer than three points come back unchanged.
     */
    @JvmStatic
    fun <T : Any> bufferPolygon(points: List<T>, distance: Double): ArrayList<T> {
        if (points.size < 3) return ArrayList(points)
        val factory = org.locationtech.jts.geom.GeometryFactory()
        val coords = ArrayList<org.locationtech.jts.geom.Coordinate>(points.size + 1)
        points.forEach { coords.add(org.locationtech.jts.geom.Coordinate(coordX(it), coordY(it))) }
        if (!coords.first().equals2D(coords.last())) coords.add(org.locationtech.jts.geom.Coordinate(coords.first()))
        val polygon = factory.createPolygon(coords.toTypedArray())
        val buffered = polygon.buffer(distance)
        val ring = when (buffered) {
            is org.locationtech.jts.geom.Polygon -> buffered.exteriorRing
            is org.locationtech.jts.geom.MultiPolygon ->
                (0 until buffered.numGeometries).map { buffered.getGeometryN(it) as org.locationtech.jts.geom.Polygon }
                    .maxByOrNull { it.area }?.exteriorRing
            else -> null
        } ?: return ArrayList(points)
        val template = points[0]
        val out = ArrayList<T>()
        val ringCoords = ring.coordinates
        for (i in 0 until ringCoords.size - 1) {
            out.add(newPoint(template, ringCoords[i].x, ringCoords[i].y))
        }
        return out
    }

    /**
     * Indices of the points Douglas-Peucker keeps at the given tolerance, in order (the first and
     * last point are always kept).
     */
    @JvmStatic
    fun simplify(points: List<Any>, tolerance: Double): List<Int> {
        val n = points.size
        if (n < 3) return (0 until n).toList()
        val keep = BooleanArray(n)
        keep[0] = true
        keep[n - 1] = true
        val stack = ArrayDeque<IntArray>()
        stack.addLast(intArrayOf(0, n - 1))
        while (stack.isNotEmpty()) {
            val (start, end) = stack.removeLast().let { it[0] to it[1] }
            if (end - start < 2) continue
            var maxDist = -1.0
            var index = -1
            for (i in start + 1 until end) {
                val d = segmentDistance(points[i], points[start], points[end])
                if (d > maxDist) {
                    maxDist = d
                    index = i
                }
            }
            if (index >= 0 && maxDist > tolerance) {
                keep[index] = true
                stack.addLast(intArrayOf(start, index))
                stack.addLast(intArrayOf(index, end))
            }
        }
        return (0 until n).filter { keep[it] }
    }

    /** The points Douglas-Peucker keeps at the given tolerance. */
    @JvmStatic
    fun <T : Any> simplifyLine(points: List<T>, tolerance: Double): ArrayList<T> =
        ArrayList(simplify(points, tolerance).map { points[it] })

    private fun segmentDistance(p: Any, a: Any, b: Any): Double {
        val px = coordX(p)
        val py = coordY(p)
        val ax = coordX(a)
        val ay = coordY(a)
        val dx = coordX(b) - ax
        val dy = coordY(b) - ay
        val len2 = dx * dx + dy * dy
        if (len2 == 0.0) return Math.hypot(px - ax, py - ay)
        val t = (((px - ax) * dx + (py - ay) * dy) / len2).coerceIn(0.0, 1.0)
        return Math.hypot(px - (ax + t * dx), py - (ay + t * dy))
    }

    // ---- app version and sharing --------------------------------------------------------------

    @JvmStatic
    fun versionCode(context: Context): Int = try {
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        if (Build.VERSION.SDK_INT >= 28) info.longVersionCode.toInt() else @Suppress("DEPRECATION") info.versionCode
    } catch (e: PackageManager.NameNotFoundException) {
        0
    }

    @JvmStatic
    fun versionName(context: Context): String = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    } catch (e: PackageManager.NameNotFoundException) {
        ""
    }

    @JvmStatic
    fun getAppVersionCode(context: Context): Int = versionCode(context)

    @JvmStatic
    fun getAppVersionName(context: Context): String = versionName(context)

    /** Logs the result an activity got back: the activity's name and the two result texts. */
    @JvmStatic
    fun handleResult(activity: android.app.Activity, first: String?, second: String?) {
        log("${activity.javaClass.simpleName} result: $first, $second")
    }

    /** Opens the system share sheet for the file at path, served through the given FileProvider. */
    @JvmStatic
    fun shareFile(context: Context, authority: String, path: String, title: String?) {
        val file = File(path)
        if (!file.exists()) {
            log("share file not found: $path")
            return
        }
        val uri = FileProvider.getUriForFile(context, authority, file)
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "*/*"
            putExtra(Intent.EXTRA_STREAM, uri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        val chooser = Intent.createChooser(intent, title)
        if (context !is android.app.Activity) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(chooser)
    }
}
