/*
 * View holder for one device row on a binding's LinearLayout root; a click sends the row's
 * absolute adapter position to the owning fragment.
 */
package app.device;

import app.adapter.ViewHolder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.breakpoint.LongPressCallback;

import app.ui.binding.BlocksLocalBinding;

import com.ixdenix.ags.ui.device.DeviceInfoFragment;

public final class DeviceInfoHolder extends ViewHolder implements View.OnClickListener, LongPressCallback {

    public final DeviceInfoFragment fragment;

    public final BlocksLocalBinding binding;

    public DeviceInfoHolder(DeviceInfoFragment fragment, BlocksLocalBinding binding) {
        super((LinearLayout) binding.root);
        this.fragment = fragment;
        this.binding = binding;
    }

    @Override
    public final void onClick(View v) {
        // The position is read at click time, not bind time, so a row that has moved reports where
        // it is now; it can be NO_POSITION (-1) while layout is pending.
        int position = getAbsoluteAdapterPosition();
        fragment.onItemSelected(position);
    }
}
