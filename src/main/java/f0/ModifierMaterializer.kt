package f0

import androidx.compose.runtime.Composer
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize
import composeui.ComposeKeys

/** Sets a layout node's modifier once the composed modifiers in it have been materialized. */
object ModifierMaterializer {
    /** What a layout runs on its node: materializes [modifier] with the composer and sets the result on the node. */
    fun materializerOf(modifier: Modifier): (SkippableUpdater<Any>, Composer, Int) -> Unit = { updater, composer, _ ->
        val materialized = composer.materialize(modifier)
        updater.update { set(materialized, ComposeKeys.modifierKey) }
    }
}
