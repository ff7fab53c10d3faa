/*
 * View model holding a MutableLiveData for observers and a long lastUpdated field that this class
 * never sets.
 */
package app.block3;

import androidx.lifecycle.MutableLiveData;

import app.task.BaseViewModel;

public final class BlocksViewModel extends BaseViewModel {
    public long lastUpdated;
    public final MutableLiveData liveData = new MutableLiveData();
}
