package view;

import android.view.View;

import app.view.ViewProvider;

/**
 * Binding of a number input row (kind 5): the value field, the upper and lower limit labels, the
 * minus and plus buttons and the title, in the order the constructor takes them after the root.
 * The views are held as Object; the widget casts them to their layout types.
 */
public final class NumberInputBinding implements ViewProvider {
    public final int kind;
    public final View root;
    public final Object valueInput;
    public final Object maxLabel;
    public final Object minLabel;
    public final Object minusButton;
    public final Object plusButton;
    public final Object titleLabel;

    public NumberInputBinding(View root, Object valueInput, Object maxLabel, Object minLabel,
            Object minusButton, Object plusButton, Object titleLabel, int kind) {
        this.kind = kind;
        this.root = root;
        this.valueInput = valueInput;
        this.maxLabel = maxLabel;
        this.minLabel = minLabel;
        this.minusButton = minusButton;
        this.plusButton = plusButton;
        this.titleLabel = titleLabel;
    }

    @Override
    public final View getView() {
        return root;
    }
}
