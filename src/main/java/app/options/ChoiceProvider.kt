package app.options

import androidx.compose.foundation.interaction.InteractionSource

/** The interactions (press, hover, focus...) an indication draws: Compose's InteractionSource. */
typealias ChoiceProvider = InteractionSource
