/*
 * Holds the views of one block row, looked up once by ID from the inflated row layout, so binding
 * code can fill them without calling findViewById again. The constructor also keeps the owning
 * MyBlocksFragment. It attaches a CheckChangeHandler built from that fragment, this holder and the
 * constant 1 to the checkbox. Checkbox toggles are therefore routed back to the fragment together
 * with the holder that raised them.
 */
package app.block3;

import app.adapter.ViewHolder;

import app.settings.CheckChangeHandler;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdenix.ags.R;
import com.ixdenix.ags.ui.manage.MyBlocksFragment;

public final class BlockViewHolder extends ViewHolder {
    public final CheckBox checkBox;
    public final TextView countView;
    public final TextView dateView;
    public final MyBlocksFragment fragment;
    public final ImageView iconView;
    public final TextView nameView;
    public final TextView sizeView;
    public final TextView statusView;

    public BlockViewHolder(MyBlocksFragment myBlocksFragment, View view) {
        super(view);
        this.fragment = myBlocksFragment;
        this.checkBox = (CheckBox) view.findViewById(R.id.cb_select);
        this.nameView = (TextView) view.findViewById(R.id.tv_name);
        this.dateView = (TextView) view.findViewById(R.id.tv_date);
        this.sizeView = (TextView) view.findViewById(R.id.tv_size);
        this.countView = (TextView) view.findViewById(R.id.tv_photo_count);
        this.statusView = (TextView) view.findViewById(R.id.tv_status);
        this.iconView = (ImageView) view.findViewById(R.id.iv_icon);
        this.checkBox.setOnCheckedChangeListener(new CheckChangeHandler(myBlocksFragment, this, 1));
    }
}
