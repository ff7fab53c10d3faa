package platform

import android.content.ComponentCallbacks2

/** Callbacks registered on the application context for configuration and memory changes (DispatchLambda kind 19). */
interface ConfigurationCallbacks : ComponentCallbacks2
