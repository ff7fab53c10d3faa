/*
 * List view holder whose root is the binding's matrix view cast to ConstraintLayout; it also keeps
 * the binding itself.
 */
package app.device;

import app.adapter.ViewHolder;

import androidx.constraintlayout.widget.ConstraintLayout;

import view.LayoutHolder;

public final class ConstraintHolder extends ViewHolder {
    public final LayoutHolder binding;

    public ConstraintHolder(LayoutHolder binding) {
        super((ConstraintLayout) binding.matrix);
        this.binding = binding;
    }
}
