/*
 * Row holder for a drone device. Its item view is the LinearLayout in the layout holder's matrix,
 * and a click on the holder's view goes to a ClickHandler built with the fragment, 7 and this
 * holder.
 */
package app.sortie.ui;

import app.adapter.ViewHolder;

import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.events.ClickHandler;

import com.ixdenix.ags.model.DroneDevice;
import com.ixdenix.ags.ui.workManagement.DeviceManageFragment;

import view.LayoutHolder;

public final class DeviceViewHolder extends ViewHolder {

    public final LayoutHolder binding;
    public DroneDevice device;

    public DeviceViewHolder(DeviceManageFragment fragment, LayoutHolder layoutHolder) {
        super((LinearLayout) layoutHolder.matrix);
        this.binding = layoutHolder;
        ((TextView) layoutHolder.view).setOnClickListener(new ClickHandler(fragment, 7, this));
    }
}
