/*
 * Cell model for a titled button group. It keeps the title, the selected index, parallel id and
 * label arrays, a callback, and enable and checkable flags. Its bind pushes the title, the
 * selection, the items and the enabled state into a GroupHolder's views.
 */
package app.eft.ui;

import android.widget.TextView;

import app.block.NativeBridge;

import app.functions.PairAction;

import com.ixdenix.ags.ui.widget.EFTButtonGroup;

// 按键组
public final class ButtonGroupItem extends CellModel {
	public final String title;
	public int selectedIndex;

	public final int[] ids;
	public final String[] labels;
	public final PairAction callback;

	public boolean enabled;
	public boolean checkable;


	public ButtonGroupItem(int type, String title, int selectedIndex, int[] ids, String[] labels, PairAction callback, boolean enabled, boolean checkable) {
		super(type);

		this.title = title;
		this.selectedIndex = selectedIndex;
		this.ids = ids;
		this.labels = labels;
		this.callback = callback;
		this.enabled = enabled;
		this.checkable = checkable;
    }


	@Override
	public PairAction getViewType() {
		return ViewBindingFactory.factory1;
    }


	@Override
    public void bind(CellHolder holder) {
		// The holder must be a GroupHolder; a holder of any other class throws ClassCastException
		// here.
		GroupHolder groupHolder = (GroupHolder) holder;
		groupHolder.setItem(this);
		NativeBridge binding = groupHolder.binding;
		((TextView) binding.getExtra()).setText(this.title);
		EFTButtonGroup buttonGroup = (EFTButtonGroup) binding.getHelper();
		buttonGroup.setItems(this.selectedIndex, this.labels, this.ids);
		buttonGroup.setEnable(this.enabled);
    }

}
