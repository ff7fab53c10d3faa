package v4

import app.sortie.Input2MoveListener
import com.ixdenix.ags.view.widget.Input2View

/**
 * Told the value of an Input2View once a button press or an edit of its field is done. It is the
 * listener Input2View keeps (an Input2MoveListener): the view's onInput2Scroll reaches
 * onValueChanged.
 */
interface ValueListener : Input2MoveListener {
    fun onValueChanged(view: Input2View, newValue: Float)

    override fun onInput2Scroll(InputView: Input2View, v: Float) = onValueChanged(InputView, v)
}
