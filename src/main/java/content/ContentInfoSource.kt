package content

import android.content.ClipDescription
import android.net.Uri

/** Content committed by an input method: its URI, description and optional link. */
interface ContentInfoSource {
    fun getContentUri(): Uri

    fun getDescription(): ClipDescription

    fun getLinkUri(): Uri

    /** The platform object this wraps, or null when there is none. */
    fun getInputContentInfo(): Any?
}
