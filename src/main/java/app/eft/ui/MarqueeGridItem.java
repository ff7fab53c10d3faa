/*
 * Cell model for a button group with a title and a grid of eight marquee text cells. bind sets the
 * group's selection and items and the title, then fills the cells from pattern. An empty pattern
 * blanks every cell. Otherwise each of the pattern's first eight characters is a digit that picks
 * one of eight texts taken from the holder's entries.
 */
package app.eft.ui;

import app.ui.binding.CalibrationBinding;

import parsing.StringUtils2;

import android.widget.TextView;

import app.collections.ListUtils;

import app.control.ChannelDialogAction;

import app.functions.PairAction;

import app.ui.binding.MarqueeGridBinding;

import com.ixdenix.ags.ui.widget.EFTButtonGroup;
import com.ixdenix.ags.view.widget.TextViewAlwaysMarquee;

import java.util.ArrayList;
import java.util.List;

public final class MarqueeGridItem extends CellModel {
	public final String title;

	public String pattern;
	public int selectedIndex;

	public final int[] ids;
	public final String[] labels;
	public final ChannelDialogAction callback;


    /**
     * type is always 0. pattern starts empty, so a first bind blanks all cells, and selectedIndex
     * starts at -1.
     */
    public MarqueeGridItem(String title, int[] ids, String[] labels, ChannelDialogAction callback) {
		super(0);

		this.title = title;
		this.pattern = "";
		this.selectedIndex = -1;
		this.ids = ids;
		this.labels = labels;
		this.callback = callback;
    }


	@Override
	public PairAction getViewType() {
		return ViewBindingFactory.factory11;
    }


	@Override
    public void bind(CellHolder holder) {
		// Gathering the eight cells into an array lets the loops below address them by index 0 to
		// 7, in grid order.
		TextViewAlwaysMarquee[] marquees = new TextViewAlwaysMarquee[8];
		ButtonGroupHolder groupHolder = (ButtonGroupHolder) holder;
		groupHolder.boundItem = this;
		CalibrationBinding binding = groupHolder.binding;
		((EFTButtonGroup) binding.primary).setItems(this.selectedIndex, this.labels, this.ids);
		((TextView) binding.secondary).setText(this.title);
		String pattern = this.pattern;
		MarqueeGridBinding grid = (MarqueeGridBinding) binding.tertiary;
		marquees[0] = (TextViewAlwaysMarquee) grid.cell1;
		marquees[1] = (TextViewAlwaysMarquee) grid.cell2;
		marquees[2] = (TextViewAlwaysMarquee) grid.cell3;
		marquees[3] = (TextViewAlwaysMarquee) grid.cell4;
		marquees[4] = (TextViewAlwaysMarquee) grid.cell5;
		marquees[5] = (TextViewAlwaysMarquee) grid.cell6;
		marquees[6] = (TextViewAlwaysMarquee) grid.cell7;
		marquees[7] = (TextViewAlwaysMarquee) grid.cell8;
		List list = ListUtils.listOf(marquees);
		if (pattern.equals("")) {
			for (TextViewAlwaysMarquee marquee : (List<TextViewAlwaysMarquee>) list) {
				marquee.setText("");
			}
		} else {
			// entries 1..4 are "|"-separated; their first and third parts become the option texts
			ArrayList texts = new ArrayList<>();
			// The texts run in this order: entry 1 first part, entry 1 third part, entry 2 first
			// part, and so on; an entry with fewer than three parts makes get fail.
			for (int n = 1; n <= 4; n++) {
				List parts = StringUtils2.split(groupHolder.entries[n], new String[]{"|"});
				texts.add(parts.get(0));
				texts.add(parts.get(2));
			}
			// each digit of the pattern picks the 1-based option text shown in that cell
			for (int i = 0; i < 8; i++) {
				// The pattern needs at least eight characters, each a digit from 1 to 8: 0 or 9
				// falls outside texts, and a non-digit makes parseInt throw NumberFormatException.
				// For example, with "31245678" cell 0 shows entry 2's first part and cell 1 shows
				// entry 1's first part.
				int index = Integer.parseInt(String.valueOf(pattern.charAt(i)));
				((TextViewAlwaysMarquee) list.get(i)).setText((CharSequence) texts.get(index - 1));
			}
		}
    }

}
