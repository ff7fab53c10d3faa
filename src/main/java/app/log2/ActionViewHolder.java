/*
 * Recycler row holder for a file entry; it wraps a calibration binding whose root is a
 * LinearLayout and wires its two action icons to listeners that carry the fragment, this holder
 * and an action index.
 */
package app.log2;

import app.adapter.RecyclerHolder;

import android.widget.ImageView;
import android.widget.LinearLayout;

import app.ui.binding.CalibrationBinding;

import com.ixdenix.ags.ui.mine.AppLogFragment;

public final class ActionViewHolder extends RecyclerHolder {

    public final CalibrationBinding binding;
    public FileInfo file;

    public ActionViewHolder(AppLogFragment fragment, CalibrationBinding binding) {
        super((LinearLayout) binding.root);
        // Indexes 0 and 1 let the shared listener class tell the two icons apart.
        this.binding = binding;
        ((ImageView) binding.firstActionIcon).setOnClickListener(new FileActionClickListener(fragment, this, 0));
        ((ImageView) binding.secondActionIcon).setOnClickListener(new FileActionClickListener(fragment, this, 1));
    }
}
