/*
 * Cell model for a titled table. bind writes the title, then fills the footer layout with one
 * inflated row per LabelValue in items, showing its label and value.
 */
package app.eft.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.functions.PairAction;

import app.ui.binding.SimpleRowBinding2;

import java.util.List;

// 表格
public final class KeyValueListItem extends CellModel {
	public final String title;
	public final List items;

	public boolean expanded;


    /**
     * items must hold LabelValue objects, because bind casts each element; expanded starts true.
     */
    public KeyValueListItem(int type, String title, List items) {
		super(type);

        this.title = title;
		this.items = items;
        this.expanded = true;
    }


	@Override
	public PairAction getViewType() {
		return ViewBindingFactory.factory6;
    }


	@Override
    public void bind(CellHolder holder) {
		SimpleRowBinding2 binding = ((SimpleHolder) holder).binding;
		binding.labelText.setText(this.title);
		// Clearing first keeps a recycled holder from piling up rows from earlier binds; an empty
		// list leaves the footer empty.
		binding.footerLayout.removeAllViews();
		for (int i = 0, size = this.items.size(); i < size; ++i) {
			// The inflater uses the content layout's context and inflates unattached, so the row
			// is attached only by the addView below.
			final View inflate = LayoutInflater.from(binding.contentLayout.getContext())
													.inflate(2131558586, binding.footerLayout, false);
			((TextView) inflate.findViewById(2131363211)).setText(((LabelValue) this.items.get(i)).label);
			((TextView) inflate.findViewById(2131363283)).setText(((LabelValue) this.items.get(i)).value);

			binding.footerLayout.addView(inflate);
		}
    }

}
