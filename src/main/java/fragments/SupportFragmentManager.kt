package fragments

import androidx.activity.result.ActivityResultLauncher
import app.collections.OptimizeSetting
import app.fragment.FragmentStore
import fantastic.OnBackPressedDispatcher

/**
 * A fragment manager's back handling and permission requests. A back event steps back one recorded
 * step while [currentState] allows it; otherwise it goes on to the manager's own [dispatcher].
 */
class SupportFragmentManager(@JvmField val dispatcher: OnBackPressedDispatcher) {
    /** Set once the manager's back callback has handled a back event. */
    @JvmField
    var isEnabled = false

    @JvmField
    val currentState = BackStepState()

    /** The fragments this manager holds: added ones and active ones by tag. */
    @JvmField
    val fragmentStore = FragmentStore()

    /** The host the manager's fragments are attached to; null while detached. */
    @JvmField
    var host: Any? = null

    /** Launches permission requests for the fragments; null until the host registers it. */
    @JvmField
    var permissionLauncher: ActivityResultLauncher<Array<String>>? = null

    /** Fragment id and request code of each launched request, oldest first, to match the results. */
    @JvmField
    val launchedFragments = ArrayDeque<OptimizeSetting>()

    /** Undoes the newest recorded step. */
    fun stepBackward() {
        currentState.steps.removeLast().run()
    }

    /** The steps a back event can undo, newest last. */
    class BackStepState {
        @JvmField
        val steps = ArrayDeque<Runnable>()

        val allowsPreviousStep: Boolean
            get() = steps.isNotEmpty()
    }
}
