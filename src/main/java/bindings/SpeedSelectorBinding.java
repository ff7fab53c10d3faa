package bindings;

import android.view.View;

import app.view.ViewProvider;

/**
 * Binding of the speed_selector layout (kind 7): its point buttons partLayout02, partLayout04 and
 * partLayout06 and a fourth layout partLayout08, in the order the constructor takes them after the
 * root. The views are held as Object; ManualBreakPanel casts them to LinearLayout.
 */
public final class SpeedSelectorBinding implements ViewProvider {
    public final int kind;
    public final View root;
    public final Object partLayout02;
    public final Object partLayout04;
    public final Object partLayout06;
    public final Object partLayout08;

    public SpeedSelectorBinding(View root, Object partLayout02, Object partLayout04, Object partLayout06,
            Object partLayout08, int kind) {
        this.kind = kind;
        this.root = root;
        this.partLayout02 = partLayout02;
        this.partLayout04 = partLayout04;
        this.partLayout06 = partLayout06;
        this.partLayout08 = partLayout08;
    }

    @Override
    public final View getView() {
        return root;
    }
}
