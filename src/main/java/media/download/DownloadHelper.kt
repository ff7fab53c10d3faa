/*
 * Holds a state tag, a data object and a flag, whose meanings depend on which constructor ran. The
 * no-arg constructor stores an OkHttpClient with a retrying interceptor, which download uses for a
 * blocking fetch. That fetch streams to a file, reports percent progress and computes an MD5.
 * Other constructors store a CoroutineRunner (state 3) or a weak SurfaceOwner reference (state 5).
 * isRightToLeft, hitTest and updateSurface each cast data to the type they expect, so calling one
 * on an instance built for another type throws ClassCastException.
 */
package media.download

import android.graphics.PointF
import android.util.Log
import android.view.View
import com.galbedex.rcsdk.log.Logger
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import utils.CoroutineRunner
import density.DensityUtil
import video.SurfaceOwner
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.lang.ref.WeakReference
import java.security.MessageDigest

class DownloadHelper {
    /**
     * The constructors set 1 for HTTP, 3 for a runner and 5 for a surface reference. Only the
     * three-argument constructor can set 6, the one state that toString handles.
     */
    var state: Int = 0;
    var data: Any? = null;
    /**
     * This field does three jobs: the stop flag in download, the fallback result in isRightToLeft,
     * and the attached marker in updateSurface.
     */
    var cancelled: Boolean = false;

    constructor(state: Int, data: Any?, cancelled: Boolean) {
        this.state = state
        this.data = data
        this.cancelled = cancelled
    }

    constructor(state: Int) : this(state, null, false){}

    constructor() : this(1, null, false)
    {
        var field: Field = Field();
        field.retries = 3;
        var hp: OkHttpClient.Builder = OkHttpClient.Builder();
        // Field is added as an application interceptor, so it sees every call made by the built
        // client.
        hp.addInterceptor(field);
        data = hp.build();
    }

    constructor(runner: CoroutineRunner?, cancelled: Boolean) : this(3, runner, cancelled){

    };

    constructor(ref: WeakReference<SurfaceOwner>  ) : this(5, ref, false){ };

    fun isRightToLeft(text: CharSequence?, limit: Int): Boolean {
        // Requires non-null text and 0 <= limit <= length. For example, length 5 with limit 6
        // throws.
        if (text == null || limit < 0 || text.length - limit < 0) {
            throw IllegalArgumentException();
        }
        // Without a runner, the result is just the cancelled flag, and the text is not scanned.
        if (data as CoroutineRunner? == null) return isCancelled();
        // 第一个强方向字符决定结果：0 右到左，1 左到右，2 未确定
        var type = 2;
        var ch = 0;
        // Scans at most limit chars and stops at the first strong one. For "1a", '1' is a European
        // number and keeps 2, then 'a' gives 1, so the result is false.
        while (ch < limit && type == 2) {
            type = when (Character.getDirectionality(text[ch])) {
                Character.DIRECTIONALITY_LEFT_TO_RIGHT,
                Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING,
                Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE -> 1

                Character.DIRECTIONALITY_RIGHT_TO_LEFT,
                Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC,
                Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING,
                Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE -> 0

                else -> 2
            }
            ch++
        }
        // If no strong char appears within limit, including when limit is 0, the result falls back
        // to cancelled.
        return when (type) {
            0 -> true
            1 -> false
            else -> isCancelled()
        }
    }

    fun hitTest(view: View?): Boolean {
        return DensityUtil.contains(view, data as PointF?, cancelled)
    }

    /**
     * If a surface was attached (cancelled true), it is released first. The owner's current holder
     * surface is then attached if the weak reference still holds the owner. The result is stored
     * and returned.
     */
    fun updateSurface(): Boolean {
        if(cancelled) {
            val owner: SurfaceOwner? = (data as WeakReference<SurfaceOwner>).get();
            if (owner != null) {
                owner.surfaceCallback.release();
            }
            cancelled = false;
        }
        val owner2: SurfaceOwner? = (data as WeakReference<SurfaceOwner>).get();
        if (owner2 != null) {
            owner2.surfaceCallback.attach(owner2.holder.surface);
            cancelled = true;
        } else {
            cancelled = false;
        }
        return cancelled;
    }

    fun isCancelled() = cancelled;

    override fun toString(): String {
        // Only state 6 overrides. cancelled gives FALL_THROUGH; otherwise it returns data's text,
        // which is "null" when data is null.
        when (state) {
            6 -> {
                return if (cancelled) "FALL_THROUGH" else data.toString();
            }
            else -> return super.toString();
        }
    }

    /**
     * 下载文件
     */
    fun download(url: String, file: File, callback: (Int) -> Unit): Boolean {
        val digest: MessageDigest
        try {
            digest = MessageDigest.getInstance("MD5")
            val builder = Request.Builder()
            builder.url(url)
            val request = builder.build();
            // execute() blocks the calling thread until the response arrives, so download must run
            // off the main thread.
            val response: Response = (data as OkHttpClient).newCall(request).execute();
            // A non-success response is closed and returns false, and the target file is never
            // opened.
            if (response.isSuccessful) {
                val body: ResponseBody = response.body ?: return false;
                val contentLength = body.contentLength() // 文件总长度
                val inputStream: InputStream = BufferedInputStream(body.byteStream())
                val buffer = ByteArray(4096)
                var readSum = 0
                var oldProgress = -1

                //写入文件
                val fileOutputStream = FileOutputStream(file)
                try {
                    // Stops at contentLength or when cancelled. If contentLength is -1 (unknown
                    // length) it reads until the stream ends.
                    while ((contentLength < 0 || readSum < contentLength) && !cancelled) {
                        val bytesRead = inputStream.read(buffer)
                        if (bytesRead > 0) {
                            readSum += bytesRead
                            fileOutputStream.write(buffer, 0, bytesRead)
                            digest.update(buffer, 0, bytesRead)
                            // 回调进度
                            val currentProgress = (readSum.toFloat() * 100 / contentLength).toInt()
                            if (currentProgress != oldProgress) {
                                oldProgress = currentProgress
                                callback(oldProgress)
                            }
                        } else if (bytesRead < 0) {
                            break
                        }

                    }
                    fileOutputStream.flush()
                } finally {
                    // Both streams are closed even if a write throws. The exception then reaches
                    // the catch below, which deletes the file.
                    fileOutputStream.close()
                    inputStream.close()
                }
                val hash = Logger.toHex(digest.digest())
                Logger.log("$url, $readSum, $contentLength, $hash")
                Log.d("tbrandt", "$url, $readSum, $contentLength, $hash")
                // Cancellation ends the loop early and makes the result false, even though the
                // hash is still logged.
                return !cancelled
            }
            response.close()
        } catch (e: Throwable) {
            Log.d("tbrandt", "download: $e")
            file.delete()
        }
        return false
    }

}
