package app.flight.settings;

import android.view.View;

import app.adapter.ViewHolder;
import app.block.NativeBridge;

/**
 * Row holder of the real-time parameter rows (title and value texts); the binding's source is
 * the row view.
 */
public final class SettingsViewHolder extends ViewHolder {
    public final NativeBridge binding;

    public SettingsViewHolder(NativeBridge binding) {
        super((View) binding.source);
        this.binding = binding;
    }
}
