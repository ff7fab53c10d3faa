/*
 * Recycler row holder for an app log entry; it wraps a binding whose root is a LinearLayout and
 * wires three action icons to LogItemClickListener instances built with the fragment, this holder
 * and the indexes 0, 1 and 2.
 */
package app.log2;

import app.adapter.RecyclerHolder;

import android.widget.ImageView;
import android.widget.LinearLayout;

import app.service.client.AppLogItemBinding;

import com.ixdenix.ags.ui.mine.AppLogFragment;

public final class AppLogViewHolder extends RecyclerHolder {

    public final AppLogItemBinding binding;
    public int selectedIndex;
    public String currentTag;

    public AppLogViewHolder(AppLogFragment fragment, AppLogItemBinding binding) {
        super((LinearLayout) binding.root);
        this.binding = binding;
        // The tag starts empty rather than null, and the index starts at -1, which lies outside
        // any list position.
        this.currentTag = "";
        this.selectedIndex = -1;
        ((ImageView) binding.firstActionIcon).setOnClickListener(new LogItemClickListener(fragment, this, 0));
        ((ImageView) binding.secondActionIcon).setOnClickListener(new LogItemClickListener(fragment, this, 1));
        ((ImageView) binding.thirdActionIcon).setOnClickListener(new LogItemClickListener(fragment, this, 2));
    }
}
