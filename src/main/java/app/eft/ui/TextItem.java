/*
 * Cell model for a clickable text row, always type 12, with a title, an optional description that
 * starts null and a selected flag that starts false.
 */
package app.eft.ui;

import android.view.View;
import android.widget.TextView;

import app.ui.binding.CalibrationBinding;

import app.ui.lambda2.OnConfirmListener;

import app.functions.PairAction;

public final class TextItem extends CellModel {
    public final String title;
    public String description;
	public boolean selected;

    public final OnConfirmListener clickListener;

    public TextItem(String title, OnConfirmListener clickListener) {
		super(12);

        this.title = title;
        this.description = null;
        this.clickListener = clickListener;
		this.selected = false;
    }


	@Override
	public PairAction getViewType() {
		return ViewBindingFactory.factory3;
    }


	@Override
    public void bind(CellHolder holder) {
		TextHolder textHolder = (TextHolder) holder;
		textHolder.setItem(this);
		// The title goes to the binding's secondary view and the description to its primary view.
		CalibrationBinding binding = textHolder.binding;
		((TextView) binding.secondary).setText(this.title);
		TextView descriptionView = (TextView) binding.primary;
		// With no description the view turns INVISIBLE, keeping its space, and its text is cleared
		// so a recycled row shows nothing stale.
		descriptionView.setVisibility(this.description == null ? View.INVISIBLE : View.VISIBLE);
		descriptionView.setText(this.description == null ? "" : this.description);
    }

}
