/*
 * Cell model for a bare switch, always type 14. bind registers it on a SwitchHolder and sets the
 * switch to checked.
 */
package app.eft.ui;

import androidx.appcompat.widget.SwitchCompat;

import app.control.PopupCallback;

import app.functions.PairAction;

// 开关
public final class SwitchItem extends CellModel {
    public boolean checked;
    public final PopupCallback callback;

    public SwitchItem(boolean checked, PopupCallback callback) {
		super(14);

        this.checked = checked;
        this.callback = callback;
    }


	@Override
	public PairAction getViewType() {
		return ViewBindingFactory.factory12;
    }


	@Override
    public void bind(CellHolder holder) {
		// A holder of any other class throws ClassCastException here.
		SwitchHolder switchHolder = (SwitchHolder) holder;
		switchHolder.setItem(this);
		((SwitchCompat) switchHolder.binding.contentView).setChecked(this.checked);
    }

}
