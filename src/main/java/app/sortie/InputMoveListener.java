/*
 * Single-method callback that receives an InputView and a float value.
 */
package app.sortie;

import com.ixdenix.ags.view.widget.InputView;

public interface InputMoveListener {
    void onInputScroll(InputView inputView, float v);
}
