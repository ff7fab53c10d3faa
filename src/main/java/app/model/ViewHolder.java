/*
 * Adapter view holder that keeps a ChoiceBinding and hands the binding's root, which must be a
 * LinearLayout, to the base holder.
 */
package app.model;

import app.block.ChoiceBinding;

import android.widget.LinearLayout;

public final class ViewHolder extends app.adapter.ViewHolder {

    public final ChoiceBinding binding;

    public ViewHolder(ChoiceBinding binding) {
        super((LinearLayout) binding.root);
        this.binding = binding;
    }
}
