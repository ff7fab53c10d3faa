package control

import android.view.KeyEvent
import android.view.View

/**
 * Key listener of the settings panel's container (Setting2Fragment): while the panel holds the
 * focus it takes the key presses, so they do not reach the screen under it; the back key goes on
 * to the activity.
 */
class OptimizeSetting : View.OnKeyListener {

    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean =
        keyCode != KeyEvent.KEYCODE_BACK
}
