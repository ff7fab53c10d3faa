/*
 * Mutable settings for a drop-down list: items, selected position, adapter and layout resource
 * ids. Rows default to Android's simple list item and its text1 view.
 */
package app.popup;

import app.control.ParamEventHandler;

import java.util.ArrayList;

public final class SpinnerOptions {
    public final ArrayList items = new ArrayList();
    public int position;
    public ParamEventHandler adapter;
    public int itemLayoutRes = android.R.layout.simple_list_item_1;
    public int textViewId = android.R.id.text1;
    /** The layout of the drop-down list itself. */
    public int popupLayoutRes;
}
