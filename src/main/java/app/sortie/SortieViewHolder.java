/*
 * Binds one sortie row: the constructor looks up its views once and wires both the row and the
 * checkbox to this holder. Checkbox changes add or remove the row item's id in the adapter's
 * shared selectedItems set, then ask the adapter to refresh. Tapping the row flips the checkbox,
 * so a tap takes the same path.
 */
package app.sortie;

import app.adapter.ViewHolder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ixdenix.ags.R;
import com.ixdenix.ags.model.SortieItem;

import java.util.Set;

public final class SortieViewHolder extends ViewHolder implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    public final TextView nameView;
    public final TextView dateView;
    public final TextView countView;
    public final TextView statusView;
    public final TextView timeView;
    public final CheckBox checkBox;
    public final View deleteIcon;
    public final TextView operatorText;
    public final TextView regionText;
    public final TextView sprayText;
    public final SortieAdapter adapter;

    public SortieViewHolder(SortieAdapter adapter, View itemView) {
        super(itemView);

        this.adapter = adapter;
        nameView = itemView.findViewById(R.id.tv_task_name);
        dateView = itemView.findViewById(R.id.tv_task_date);
        countView = itemView.findViewById(R.id.tv_task_count);
        statusView = itemView.findViewById(R.id.flow_status);
        timeView = itemView.findViewById(R.id.tv_task_time);
        checkBox = itemView.findViewById(R.id.cb_select);
        deleteIcon = itemView.findViewById(R.id.iv_delete);
        operatorText = itemView.findViewById(R.id.tv_operator);
        regionText = itemView.findViewById(R.id.tv_region);
        sprayText = itemView.findViewById(R.id.tv_spray);

        itemView.findViewById(R.id.root_task_item).setOnClickListener(this);
        checkBox.setOnCheckedChangeListener(this);
    }


    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The item comes from the adapter's list at this holder's position, read when the event
        // fires.
        SortieItem sortieItem = (SortieItem) adapter.getItems().get(this.getPosition());
        long id = sortieItem.getId();
        // The ids live in a Set, so checking an already selected id adds no duplicate, and
        // unchecking an absent id changes nothing.
        Set<Long> selectedItems = adapter.selectedItems;
        if (isChecked){
            selectedItems.add(id);
        } else {
            selectedItems.remove(id);
        }
        adapter.refreshVisibility();
    }

    @Override
    public final void onClick(View v) {
        // A null view yields a null id, which the null check below rejects before unboxing.
        Integer id = v != null ? v.getId() : null;
        // Tapping the whole row toggles the checkbox
        if (id != null && id == R.id.root_task_item) checkBox.setChecked(!checkBox.isChecked());
    }

}
