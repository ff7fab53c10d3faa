package app.drone;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.z_2;

public final class NavState extends ViewModel {
    public final z_2 registry = new z_2();
    /**
     * Starts at zero, and nothing here guards updates to it.
     */
    public int count;
}
