package view;

import android.view.View;

import app.view.ViewProvider;

/**
 * Binding of a number input row (kind 5): the value field (catch_), the upper and lower limit
 * labels (class_, const_), the minus and plus buttons (final_, super_) and the title (throw_), in
 * the order the constructor takes them after the root. The views are held as Object; the widget
 * casts them to their layout types.
 */
public final class e1_2 implements ViewProvider {
    public final int kind;
    public final View root;
    public final Object catch_;
    public final Object class_;
    public final Object const_;
    public final Object final_;
    public final Object super_;
    public final Object throw_;

    public e1_2(View root, Object catch_, Object class_, Object const_, Object final_, Object super_,
            Object throw_, int kind) {
        this.kind = kind;
        this.root = root;
        this.catch_ = catch_;
        this.class_ = class_;
        this.const_ = const_;
        this.final_ = final_;
        this.super_ = super_;
        this.throw_ = throw_;
    }

    @Override
    public final View getView() {
        return root;
    }
}
