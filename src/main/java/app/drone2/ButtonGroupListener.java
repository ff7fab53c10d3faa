/*
 * Callback telling a listener which index was selected in a button group.
 */
package app.drone2;

import com.ixdenix.ags.ui.widget.EFTButtonGroup;

public interface ButtonGroupListener {
    void onButtonSelected(EFTButtonGroup group, int index);
}
