/*
 * Cell model for a switch row with a title, an optional subtitle and an action. bind fills the
 * title, shows or hides the subtitle, and sets the switch from checked on a SwitchRowHolder.
 */
package app.eft.ui;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.ui.binding.CalibrationBinding;

import app.functions.PairAction;

// 选项开关
public final class OptionItem extends CellModel {
	public final String title;
	public final String subtitle;

	public final PairAction action;

	public boolean checked;
	public boolean visible;


	/**
	 * checked always starts true; the constructor takes no argument for it.
	 */
	public OptionItem(int type, String title, String subtitle, PairAction action, boolean visible) {
		super(type);

		this.title = title;
		this.subtitle = subtitle;
		this.checked = true;
		this.action = action;
		this.visible = visible;
	}


	@Override
	public PairAction getViewType() {
		return ViewBindingFactory.factory15;
    }


	@Override
    public void bind(CellHolder holder) {
		SwitchRowHolder rowHolder = (SwitchRowHolder) holder;
		rowHolder.setItem(this);
		CalibrationBinding binding = rowHolder.binding;
		((TextView) binding.primary).setText(this.title);
		TextView subtitleView = (TextView) binding.tertiary;
		// A null subtitle makes the view INVISIBLE, so it still takes up its space, and clears its
		// text so a recycled view keeps no earlier subtitle.
		subtitleView.setVisibility(this.subtitle == null ? View.INVISIBLE : View.VISIBLE);
		subtitleView.setText(this.subtitle == null ? "" : this.subtitle);
		((SwitchCompat) binding.secondary).setChecked(this.checked);
    }

}
