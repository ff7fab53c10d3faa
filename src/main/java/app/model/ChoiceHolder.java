package app.model;

import app.adapter.ViewHolder;
import app.block.ChoiceBinding;

/**
 * Row holder of the popup menus' icon-and-title rows; the binding's root is the row view.
 */
public final class ChoiceHolder extends ViewHolder {
    public final ChoiceBinding binding;

    public ChoiceHolder(ChoiceBinding binding) {
        super(binding.root);
        this.binding = binding;
    }
}
