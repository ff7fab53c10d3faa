/*
 * Cell model for a titled row with a Transformer action and a checked flag. bind registers the
 * item on an ActionRowHolder and writes only the title text.
 */
package app.eft.ui;

import android.widget.TextView;

import app.functions.PairAction;

import app.functions.Transformer;

public final class LinkItem extends CellModel {
	public final String title;
	public final Transformer action;
	public boolean checked;


	public LinkItem(int type, String title, Transformer action, boolean checked) {
		super(type);

		this.title = title;
		this.action = action;
		this.checked = checked;
    }


	@Override
	public PairAction getViewType() {
		return ViewBindingFactory.factory10;
    }


	@Override
    public void bind(CellHolder holder) {
		ActionRowHolder rowHolder = (ActionRowHolder) holder;
		rowHolder.setItem(this);
		((TextView) rowHolder.binding.getExtra()).setText(this.title);
    }

}
