package app.sortie;

import com.ixdenix.ags.view.widget.InputView;

/**
 * Told the new value of an InputView after a step of its buttons or an edit of its field.
 */
public interface ValueChangeListener {
    void onValueChanged(InputView inputView, float value);
}
