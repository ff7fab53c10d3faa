package listener

import app.sortie.ValueChangeListener
import com.ixdenix.ags.view.widget.InputView

/**
 * Told the new value of an InputView. It is the listener InputView keeps (a ValueChangeListener):
 * the view's onValueChanged reaches onViewValueChanged.
 */
interface InputValueListener : ValueChangeListener {
    fun onViewValueChanged(v: InputView, value: Float)

    override fun onValueChanged(inputView: InputView, value: Float) = onViewValueChanged(inputView, value)
}
