package app.bitmap

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.LruCache
import android.widget.ImageView
import app.animation2.AnimatableTarget
import app.request.RequestBuilder
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Loads images for [RequestBuilder.Request]s: shows the placeholder at once, reads the source
 * (http(s) URL, file path or File, content/file Uri, drawable resource id) off the main thread,
 * decodes it scaled down to about the requested size, and shows it (or the error drawable) on the
 * target. Decoded bitmaps are kept in a small memory cache keyed by source and size.
 */
class ImageLoader(context: Context) {

    private val appContext: Context = context.applicationContext ?: context
    private val executor: ExecutorService = Executors.newFixedThreadPool(2)
    private val mainHandler = Handler(Looper.getMainLooper())
    private val client: OkHttpClient by lazy { OkHttpClient() }

    /** Sized in kilobytes: an eighth of the heap this process may use. */
    private val cache = object : LruCache<String, Bitmap>((Runtime.getRuntime().maxMemory() / 1024 / 8).toInt()) {
        override fun sizeOf(key: String, value: Bitmap): Int = value.byteCount / 1024
    }

    fun load(request: RequestBuilder.Request) {
        val data = request.data
        val key = "$data@${request.width}x${request.height}"
        cache.get(key)?.let {
            show(request.target, BitmapDrawable(appContext.resources, it))
            return
        }
        show(request.target, request.placeholderDrawable())
        if (data == null || (data is String && data.isEmpty())) {
            show(request.target, request.error ?: request.placeholderDrawable())
            return
        }
        executor.execute {
            val bitmap = try {
                decode(read(data), request.width, request.height)
            } catch (e: Exception) {
                Log.w(TAG, "load $data failed", e)
                null
            }
            if (bitmap != null) cache.put(key, bitmap)
            mainHandler.post {
                show(
                    request.target,
                    if (bitmap != null) BitmapDrawable(appContext.resources, bitmap) else request.error,
                )
            }
        }
    }

    private fun read(data: Any): ByteArray? = when (data) {
        is Int -> appContext.resources.openRawResource(data).use { it.readBytes() }
        is File -> data.readBytes()
        is Uri -> if (data.scheme == "http" || data.scheme == "https") download(data.toString())
        else appContext.contentResolver.openInputStream(data)?.use { it.readBytes() }
        else -> {
            val text = data.toString()
            when {
                text.startsWith("http://") || text.startsWith("https://") -> download(text)
                text.startsWith("content://") || text.startsWith("file://") ->
                    appContext.contentResolver.openInputStream(Uri.parse(text))?.use { it.readBytes() }
                else -> File(text).takeIf { it.exists() }?.readBytes()
            }
        }
    }

    private fun download(url: String): ByteArray? =
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (response.isSuccessful) response.body?.bytes() else null
        }

    /** Decodes [bytes], halving the size while both sides stay at or above the requested ones. */
    private fun decode(bytes: ByteArray?, width: Int, height: Int): Bitmap? {
        if (bytes == null || bytes.isEmpty()) return null
        val options = BitmapFactory.Options()
        if (width > 0 && height > 0) {
            options.inJustDecodeBounds = true
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
            var sample = 1
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2
            }
            options.inJustDecodeBounds = false
            options.inSampleSize = sample
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
    }

    private fun show(target: Any?, drawable: Drawable?) {
        when (target) {
            is AnimatableTarget -> target.setDrawable(drawable)
            is ImageView -> target.setImageDrawable(drawable)
        }
    }

    private companion object {
        const val TAG = "ImageLoader"
    }
}
