package app.drone2;

import com.ixdenix.api.widget.ButtonGroup;

/**
 * Told the value of the cell picked in a ButtonGroup (only when it differs from the current choice).
 */
public interface OnSelectListener {
    void onSelect(ButtonGroup group, int position);
}
