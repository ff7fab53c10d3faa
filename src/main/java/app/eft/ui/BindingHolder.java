/*
 * Row holder that keeps a NativeBridge binding and passes its source view, which must be a
 * LinearLayout, up to ViewHolder.
 */
package app.eft.ui;

import android.widget.LinearLayout;

import app.adapter.ViewHolder;

import app.block.NativeBridge;

public final class BindingHolder extends ViewHolder {

	public final NativeBridge binding;


	public BindingHolder(NativeBridge binding) {
        super((LinearLayout) binding.source);

		this.binding = binding;
    }

}
