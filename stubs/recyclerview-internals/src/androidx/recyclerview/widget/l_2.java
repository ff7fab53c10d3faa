// Stand-in for RecyclerView's minified LayoutManager helper (l_2 in the app's build): the adapter
// position a child view was laid out at, read from its layout params.
package androidx.recyclerview.widget;

import android.view.View;

public final class l_2 {

    private l_2() {
    }

    public static int instanceof_(View child) {
        return ((RecyclerView.LayoutParams) child.getLayoutParams()).getViewLayoutPosition();
    }
}
