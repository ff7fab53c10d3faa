package app.drone;

import androidx.lifecycle.T_2;
import androidx.lifecycle.z_2;

public final class NavState extends T_2 {
    public final z_2 registry = new z_2();
    /**
     * Starts at zero, and nothing here guards updates to it.
     */
    public int count;
}
