/*
 * Turns http and https Uris into LoadContext loaders that carry both factories and the disk-cache
 * flag; any other scheme gives null.
 */
package app.fetch

import android.net.Uri
import app.common.Factory
import request.ContextHolder

/** A [LoaderFactory] that handles `http` and `https` [Uri]s. */
class HttpFetcherFactory(
    val callFactory: Factory,
    val cacheFactory: Factory,
    val diskCacheEnabled: Boolean,
) : LoaderFactory {

    override fun createLoader(data: Any, options: ContextHolder): Loader? {
        // The cast is unchecked, so data that is not a Uri throws ClassCastException instead of
        // returning null.
        data as Uri
        if (data.scheme == "http" || data.scheme == "https") {
            return LoadContext(data.toString(), options, callFactory, cacheFactory, diskCacheEnabled)
        }

        return null
    }
}
