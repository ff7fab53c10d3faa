/*
 * Looks up eight child views of an already inflated layout by resource id and keeps them, with the
 * root, in final fields. bind checks the ids in array order and throws at the first one with no
 * view, so a binding either exists with every field set or is never built. The array order decides
 * which constructor parameter each found view fills.
 */
package bindings;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdenix.ags.R;
import com.ixdenix.ags.ui.widget.SpinnerView;
import com.ixdenix.api.widget.ClickableRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binding of the agr_blocks_local layout (the local blocks screen): the back button, title, the
 * pull-to-refresh layout with its grid, the filter icon and text, the time spinner and the search
 * field.
 */
public final class AgrBlocksLocalBinding {
    public final View root;
    public final View back;
    public final TextView titleText;
    public final SmartRefreshLayout refreshLayout;
    public final ClickableRecyclerView recyclerView;
    public final ImageView filterIcon;
    public final TextView filterText;
    public final SpinnerView spinner;
    public final EditText searchInput;

    private AgrBlocksLocalBinding(View root, View back, TextView titleText, SmartRefreshLayout refreshLayout,
            ClickableRecyclerView recyclerView, ImageView filterIcon, TextView filterText, SpinnerView spinner,
            EditText searchInput) {
        this.root = root;
        this.back = back;
        this.titleText = titleText;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
        this.filterIcon = filterIcon;
        this.filterText = filterText;
        this.spinner = spinner;
        this.searchInput = searchInput;
    }

    /** Binds the inflated layout; a missing view aborts with its resource name. */
    public static AgrBlocksLocalBinding bind(View root) {
        // Each id's index is the slot the constructor call below reads, so adding or reordering a
        // view means changing both places together.
        int[] ids = {R.id.back, R.id.titleText, R.id.refreshLayout, R.id.recyclerView, R.id.filterIcon,
                R.id.filterText, R.id.spinner, R.id.searchInput};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = root.findViewById(ids[i]);
            // A null means the layout has no view with that id. The exception is thrown at once,
            // and later ids are not looked up.
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: "
                        + root.getResources().getResourceName(ids[i]));
            }
        }
        // These casts rely on the layout's view types. A view of another class under a matching id
        // throws ClassCastException here, not the NullPointerException above.
        return new AgrBlocksLocalBinding(root, views[0], (TextView) views[1], (SmartRefreshLayout) views[2],
                (ClickableRecyclerView) views[3], (ImageView) views[4], (TextView) views[5], (SpinnerView) views[6],
                (EditText) views[7]);
    }
}
