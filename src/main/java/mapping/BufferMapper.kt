package mapping

import android.content.Context
import android.net.Uri
import androidx.core.graphics.TypefaceCompatUtil
import java.nio.ByteBuffer

/** Maps a font file given by content uri into memory. */
object BufferMapper {
    /** The file's bytes as a read-only buffer, or null when it cannot be opened. */
    @JvmStatic
    fun map(context: Context, uri: Uri): ByteBuffer? = TypefaceCompatUtil.mmap(context, null, uri)
}
