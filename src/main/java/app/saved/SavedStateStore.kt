package app.saved

import android.os.Bundle
import androidx.savedstate.SavedStateRegistry

/** The saved-state registry of a component (a fragment's or activity's). */
typealias SavedStateStore = SavedStateRegistry

/** The state saved under [key] last time, handed out once (consumeRestoredStateForKey). */
fun SavedStateRegistry.consume(key: String): Bundle? = consumeRestoredStateForKey(key)

/** Asks [provider] for the state to save under [key] each time the component saves its state. */
fun SavedStateRegistry.register(key: String, provider: SavedStateRegistry.SavedStateProvider) {
    registerSavedStateProvider(key, provider)
}
