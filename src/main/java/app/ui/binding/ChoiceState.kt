package app.ui.binding

import androidx.compose.foundation.IndicationInstance
import androidx.compose.runtime.Composer
import app.options.ChoiceProvider

/**
 * An indication in the form its callers run it, with the composer passed in: [resolve] gives the
 * instance that draws the indication for the interactions of [provider].
 */
interface ChoiceState {
    fun resolve(provider: ChoiceProvider, composer: Composer): IndicationInstance
}
