package app.runtime

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambda

/**
 * The composable lambdas a composition keeps for [block] under [key]: remembered in the
 * composer's slot table and tracked, so the composition that reads it restarts when the block
 * changes.
 */
object ComposableLambdas {
    @JvmStatic
    fun create(composer: Composer, key: Int, block: Any): ComposableLambda = composableLambda(composer, key, true, block)

    @JvmStatic
    fun rememberLambda(composer: Composer, key: Int, block: Any): ComposableLambda = create(composer, key, block)
}
