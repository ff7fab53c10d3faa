/*
 * Single-method callback that receives an Input2View and a float value.
 */
package app.sortie;

import com.ixdenix.ags.view.widget.Input2View;

public interface Input2MoveListener {

    void onInput2Scroll(Input2View InputView, float v);

}
