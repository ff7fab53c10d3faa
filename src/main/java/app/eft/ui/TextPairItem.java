/*
 * Cell model, always type 10, that shows a title and two optional strings in a ButtonHolder's text
 * views; selected starts false.
 */
package app.eft.ui;

import app.functions.PairAction;

import app.log2.EditorActionHandler;

public final class TextPairItem extends CellModel {
    public final String title;
    public String primary;
    public String secondary;
    public final EditorActionHandler callback;

    public boolean selected;


	public TextPairItem(String title, String primary, String secondary, EditorActionHandler callback) {
		super(10);

		this.title = title;
		this.primary = primary;
		this.secondary = secondary;
		this.callback = callback;
		this.selected = false;
	}


	@Override
	public PairAction getViewType() {
		return ViewBindingFactory.factory9;
    }


	@Override
    public void bind(CellHolder holder) {
		ButtonHolder bio = (ButtonHolder) holder;
		// A null primary or secondary is shown as an empty string, so a recycled row never keeps
		// text from an earlier item. The title goes to fourthText, primary to thirdText and
		// secondary to secondText.
		final String union = this.primary == null ? "" : this.primary;
		bio.boundItem = this;
		bio.binding.fourthText.setText(this.title);
		bio.binding.thirdText.setText(union);
		bio.binding.secondText.setText(this.secondary == null ? "" : this.secondary);
    }

}
