package app.block3;

import androidx.lifecycle.z_2;

import app.task.BaseViewModel;

public final class BlocksViewModel extends BaseViewModel {
    /**
     * Time of the last refresh, left for callers to read and set.
     */
    public long lastUpdated;
    public final z_2 liveData = new z_2();
}
