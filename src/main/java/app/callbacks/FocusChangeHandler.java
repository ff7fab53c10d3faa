/*
 * Routes focus changes by mode: mode 0 recomputes an end icon delegate's icon visibility. Any
 * other mode records focus on a focused dropdown, refreshes its state, and on focus loss closes
 * the popup and clears popupRequested.
 */
package app.callbacks;

import android.view.View;

public final class FocusChangeHandler implements View.OnFocusChangeListener{
    public final int mode;
    public final EndIconContainer target;

    public FocusChangeHandler(EndIconContainer target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Each cast relies on target matching its mode; a mismatch throws ClassCastException.
        switch (this.mode) {
            case 0:
                EndIconDelegate delegate = (EndIconDelegate) target;
                delegate.updateIconVisibility(delegate.shouldShowIcon());
                break;

            default:
                FocusedDropdown focusedDropdown = (FocusedDropdown) target;
                focusedDropdown.focused = hasFocus;
                focusedDropdown.refreshState();
                if (!hasFocus) {
                    focusedDropdown.setPopupShowing(false);
                    focusedDropdown.popupRequested = false;
                }   break;
        }
    }



}
