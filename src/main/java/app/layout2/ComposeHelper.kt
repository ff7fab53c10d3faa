package app.layout2

import androidx.compose.runtime.Composer
import app.lazy.LazyListItemProvider
import kotlin.jvm.internal.Lambda

/**
 * Composable block (composer, changed) of a lazy list. Kind 1: the content of item [index] of the
 * [owner] item provider, skipped when the composer may skip and nothing changed.
 */
internal class ComposeHelper(val index: Int, val kind: Int, val owner: Any?) : Lambda<Any?>(2), Function2<Composer, Int, Any?> {
    override fun invoke(composer: Composer, changed: Int): Any? {
        if (changed and 3 == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return Unit
        }
        val provider = owner as LazyListItemProvider
        val content = provider.getContent(index)
        if (content is Function2<*, *, *>) {
            (content as (Composer, Int) -> Any?).invoke(composer, 0)
        }
        return Unit
    }
}
