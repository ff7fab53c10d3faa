package app.drone2;

import com.ixdenix.ags.ui.widget.SpinnerView;

/**
 * Callback receiving a SpinnerView and the int tint value reported for it.
 */
public interface SpinnerListener {
    void onSpinnerTint(SpinnerView spinner, int tint);
}
