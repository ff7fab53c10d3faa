/*
 * Cell model that shows two lists of DeviceInfo2 entries in a LayoutHolder's primary and secondary
 * containers, with a mode that turns a header layout and a per-row section on or off. On the first
 * bind, when a container is empty, bind inflates one row view per entry. On later binds it
 * rewrites the text of the rows already there, matched by position, instead of inflating again.
 */
package app.eft.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.functions.PairAction;

import app.service.client.AppLogItemBinding;

import java.util.List;

public final class ExpandableListItem extends CellModel {
	public int mode;
	public boolean expanded;
	/**
	 * Must hold DeviceInfo2 objects, as bind casts each element.
	 */
	public List primaryItems;
	public List secondaryItems;

    public ExpandableListItem(int param) {
		super(param);
    }


	@Override
	public PairAction getViewType() {
		return ViewBindingFactory.factory14;
    }


	@Override
    public void bind(CellHolder holder) {
		// Mode 0 hides modeLayout and any other value shows it, while the inner section of
		// secondary rows is shown only for mode 1; for example, mode 2 shows modeLayout but hides
		// that section.
		AppLogItemBinding binding = ((LayoutHolder) holder).binding;
		
		// 设置显示或隐藏
		((LinearLayout) binding.modeLayout).setVisibility(this.mode == 0 ? View.GONE : View.VISIBLE);

		ViewGroup exModel = (LinearLayout) binding.primaryContainer;
		int i = 0;
		// An empty container means a first bind: one row is inflated per entry, created unattached
		// and then added in list order.
		if (exModel.getChildCount() == 0) {
			for (final DeviceInfo2 info : (List<DeviceInfo2>) primaryItems) {
				// 填充主体
				final View lay = LayoutInflater.from(((LinearLayout) binding.root).getContext()).inflate(2131558588, exModel, false);
				((TextView) lay.findViewById(2131362796)).setText(info.id);
				((TextView) lay.findViewById(2131363276)).setText(info.name);
				((TextView) lay.findViewById(2131363277)).setText(info.url);
				exModel.addView(lay);
			}
		} else {
			// Rows are matched to entries by position, so this path expects no more entries than
			// the rows built on the first bind. Only name and url are rewritten here; the id set
			// at inflation stays.
			for (final DeviceInfo2 info : (List<DeviceInfo2>) primaryItems) {
				((TextView) exModel.getChildAt(i).findViewById(2131363276)).setText(info.name);
				((TextView) exModel.getChildAt(i).findViewById(2131363277)).setText(info.url);
				i++;
			}
		}

		// The index is reset before it walks the secondary rows.
		i = 0;
		ViewGroup exModel2 = (LinearLayout) binding.secondaryContainer;
		if (exModel2.getChildCount() == 0) {
			// Secondary rows also carry id and model, and their inner section follows mode as
			// above.
			for (DeviceInfo2 info : (List<DeviceInfo2>) secondaryItems) {
				// 填充主体
				View lay = LayoutInflater.from(((LinearLayout) binding.root).getContext()).inflate(2131558587, exModel, false);
				((TextView) lay.findViewById(2131362797)).setText(info.id);
				((TextView) lay.findViewById(2131362798)).setText(info.model);
				((TextView) lay.findViewById(2131363276)).setText(info.name);
				((TextView) lay.findViewById(2131363277)).setText(info.url);

				((LinearLayout) lay.findViewById(2131362036)).setVisibility(this.mode == 1 ? View.VISIBLE : View.GONE);

				exModel2.addView(lay);
			}
		} else {
			// Unlike the primary rows, this path rewrites every field, including id, model and the
			// section's visibility, so a mode change reaches rows that already exist.
			for (DeviceInfo2 info : (List<DeviceInfo2>) secondaryItems) {
				((TextView) exModel2.getChildAt(i).findViewById(2131363276)).setText(info.name);
				((TextView) exModel2.getChildAt(i).findViewById(2131363277)).setText(info.url);
				((TextView) exModel2.getChildAt(i).findViewById(2131362797)).setText(info.id);
				((TextView) exModel2.getChildAt(i).findViewById(2131362798)).setText(info.model);
				((LinearLayout) exModel2.getChildAt(i).findViewById(2131362036)).setVisibility(this.mode == 1 ? View.VISIBLE : View.GONE);
				i++;
			}
		}
    }

}
