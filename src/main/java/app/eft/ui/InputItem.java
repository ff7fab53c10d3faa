/*
 * Cell model for a numeric input with a label, a current value, min and max limits, a digit count
 * and a step. bind hands these to the InputView in an InputHolder and records itself as the
 * holder's bound item.
 */
package app.eft.ui;

import app.core3.TypedHolder;

import app.functions.PairAction;

import com.ixdenix.ags.view.widget.InputView;

public final class InputItem extends CellModel {
	public final String label;
	public float value;
	public final float min;
	public final float max;
	public final PairAction callback;

	public final int digits;
	public final float step;

	public boolean enabled;
	public boolean focusable;


	public InputItem(int type, String label, float value, float min, float max, int digits, float step, PairAction callback) {
		super(type);

		this.label = label;
		this.value = value;
		this.min = min;
		this.max = max;
		this.digits = digits;
		this.step = step;
		this.callback = callback;
		this.enabled = true;
		this.focusable = true;
	}


	@Override
	public PairAction getViewType() {
		return ViewBindingFactory.factory8;
    }


	@Override
    public void bind(CellHolder holder) {
		InputHolder inputHolder = (InputHolder) holder;
		inputHolder.boundItem = this;
		// Each bind makes the view focusable, also in touch mode, whatever the focusable field
		// holds; only enabled is taken from the item.
		TypedHolder binding = inputHolder.binding;
		((InputView) binding.secondary).setFocusable(true);
		InputView inputView = (InputView) binding.secondary;
		inputView.setFocusableInTouchMode(true);
		inputView.setEnable(this.enabled);
		// configure takes step before digits, the reverse of the constructor's order, so keep the
		// two matched when editing either one.
		inputView.configure(this.value, this.min, this.max, this.step, this.digits, this.label);
    }

}
