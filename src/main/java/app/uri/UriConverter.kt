/*
 * Performs one of six conversions chosen by type, each casting the input to the class it expects:
 * a byte array to a ByteBuffer, a Uri to a File, a ValueWrapper to its value, a resource id to an
 * android.resource Uri, a named android.resource Uri to its numeric form, and, for any other type,
 * a String to a Uri. Only the two resource cases use the ContextHolder. A null result means the
 * input can't be converted.
 */
package app.uri

import android.content.ContentResolver
import android.content.res.Resources
import android.net.Uri
import androidx.core.net.toUri
import request.ContextHolder
import uris.UriKinds
import wrappers.ValueWrapper
import java.io.File
import java.nio.ByteBuffer

// Converts an input value into another form; type selects the conversion
class UriConverter(val type: Int) {
    fun convert(o: Any, d: ContextHolder): Any? {
        return when (type) {
            0 -> {
                // ByteBuffer.wrap shares the array instead of copying it, so later changes to the
                // array show through the buffer.
                ByteBuffer.wrap(o as ByteArray)
            }
            1 -> (o as Uri).let { data ->
                when {
                    // Content Uris give null, as does any scheme other than file or none.
                    UriKinds.isContentUri(data) -> null
                    else -> when (data.scheme) {
                        // Only file paths (with or without a scheme) map to a File
                        null, ContentResolver.SCHEME_FILE -> data.path.orEmpty()
                            .endsWith('/')
                            .takeIf { !it }
                            ?.let {
                                // A path ending in a slash was already rejected above, and a Uri
                                // with no path segments gives null, so only paths that name an
                                // entry become Files.
                                if (data.pathSegments.lastOrNull() == null) return@let null
                                with(data) {
                                    if (scheme == ContentResolver.SCHEME_FILE) path?.let { File(it) }
                                    else File(toString())
                                }
                            }
                        else -> null
                    }
                }
            }
            2 -> (o as ValueWrapper).value
            3 -> (o as Number).toInt().let {
                val context = d.context
                val resources = context.resources
                try {
                    // The lookup only checks that the id names a resource; an unknown id returns
                    // null instead of a Uri.
                    resources.getResourceEntryName(it) ?: return null
                } catch (e: Resources.NotFoundException) {
                    return null
                }
                "android.resource://${context.packageName}/$it".toUri()
            }
            4 -> {
                val uri = o as Uri
                // Resolves android.resource://package/type/name to the numeric resource id form
                if (uri.scheme == "android.resource") {
                    val authority = uri.authority
                    // Only Uris with a non-blank authority and exactly two path segments, type and
                    // then name, are resolved; all others give null.
                    if (authority != null && !authority.isBlank() && uri.pathSegments.size == 2) {
                        val packageName = uri.authority ?: ""
                        // getResourcesForApplication throws NameNotFoundException when no
                        // installed package matches the authority.
                        val resources = d.context.packageManager.getResourcesForApplication(packageName)
                        val pathSegments = uri.pathSegments
                        val resType = pathSegments[0]
                        val identifier = resources.getIdentifier(pathSegments[1], resType, packageName)
                        // getIdentifier returns 0 for an unknown name, which check turns into an
                        // IllegalStateException rather than a null result.
                        check(identifier != 0) { "Invalid android.resource URI: $uri" }
                        return "android.resource://$packageName/$identifier".toUri()
                    }
                }
                null
            }
            else -> (o as String).toUri()
        }
    }
}
