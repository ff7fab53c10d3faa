package app.image

/**
 * Works out the size an image should be loaded at.
 */
interface SizeResolver {

    suspend fun size(): Size
}
