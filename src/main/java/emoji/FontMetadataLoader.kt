package emoji

import android.content.Context
import androidx.core.provider.FontRequest
import androidx.core.provider.FontsContractCompat
import androidx.emoji2.text.EmojiCompat
import androidx.emoji2.text.FontRequestEmojiCompatConfig

/**
 * Loads the emoji metadata from a downloadable font (the load task is AuthRetryTask kind 20):
 * the font is fetched through [fontHelper] for [request], and the result goes to [callback].
 * [lock] guards [callback], which [cleanUp] clears once the load has finished either way.
 */
class FontMetadataLoader(
    context: Context,
    @JvmField val request: FontRequest,
    @JvmField var fontHelper: FontRequestEmojiCompatConfig.FontProviderHelper?
) {
    @JvmField val context: Context = context.applicationContext
    @JvmField val lock = Any()
    @JvmField var callback: EmojiCompat.MetadataRepoLoaderCallback? = null

    /** Fetches the font family and returns its first font; a failed or empty fetch throws. */
    fun fetchFont(): FontsContractCompat.FontInfo {
        val result = try {
            fontHelper!!.fetchFonts(context, request)
        } catch (e: android.content.pm.PackageManager.NameNotFoundException) {
            throw RuntimeException("provider not found", e)
        }
        if (result.statusCode != FontsContractCompat.FontFamilyResult.STATUS_OK) {
            throw RuntimeException("fetchFonts failed (" + result.statusCode + ")")
        }
        val fonts = result.fonts
        if (fonts == null || fonts.isEmpty()) {
            throw RuntimeException("fetchFonts failed (empty result)")
        }
        return fonts[0]
    }

    /** Drops the callback, so a finished load reports nothing more. */
    fun cleanUp() {
        synchronized(lock) {
            callback = null
        }
    }
}
