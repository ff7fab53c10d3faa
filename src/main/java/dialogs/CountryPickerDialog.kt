package dialogs

import android.content.Context
import androidx.fragment.app.Fragment
import app.sortie.Input2MoveListener
import com.ixdenix.ags.view.widget.Input2View

/**
 * Listener of a number input (Input2View) on a settings page; kind says what the number sets.
 * Kind 16 (CommonFragment): the maximum zoom level of the custom map ("maplv" in appEFT).
 */
class CountryPickerDialog(private val kind: Int, private val fragment: Fragment) : Input2MoveListener {

    override fun onInput2Scroll(InputView: Input2View, v: Float) {
        when (kind) {
            16 -> fragment.requireContext().getSharedPreferences("appEFT", Context.MODE_PRIVATE)
                .edit().putInt("maplv", Math.round(v)).apply()
            else -> Unit
        }
    }
}
