package app.util

/**
 * Tile URL lists for the map's raster sources: a source's `tiles` list built from one URL template
 * ({z}/{x}/{y} placeholders).
 */
fun tileSetUrl(url: String): List<String> = listOf(url)

/** Kotlin runtime helpers under the facade name some files import (tile URL lists, resume checks, network state). */
object ResultKt {
    /** Whether Wi-Fi or cellular is up (AgsApp keeps state.networkConnected). */
    val netIsConnect: Boolean
        get() = state.networkConnected

    @JvmStatic
    fun tileUrls(url: String): List<String> = tileSetUrl(url)

    /** Throws the failure carried by a coroutine's resume value (results.ResultChecks). */
    @JvmStatic
    fun throwOnFailure(result: Any?) {
        results.ResultChecks.throwOnFailure(result)
    }

    /** The exception a coroutine's resume value carries (a collections.Failure), else null. */
    @JvmStatic
    fun exceptionOrNull(result: Any?): Throwable? = (result as? collections.Failure)?.exception
}
