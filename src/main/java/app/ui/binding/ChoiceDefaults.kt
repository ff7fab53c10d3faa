package app.ui.binding

import androidx.compose.foundation.IndicationInstance
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import app.options.ChoiceProvider

/** The indication used when none is given: [DEFAULT] draws the content and nothing over it. */
enum class ChoiceDefaults : ChoiceState {
    DEFAULT;

    override fun resolve(provider: ChoiceProvider, composer: Composer): IndicationInstance = ContentOnly

    private object ContentOnly : IndicationInstance {
        override fun ContentDrawScope.drawIndication() {
            drawContent()
        }
    }
}
