/*
 * ViewModel holding a shared live-data registry and a plain mutable counter.
 */
package app.drone;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

public final class NavState extends ViewModel {
    public final MutableLiveData registry = new MutableLiveData();
    public int count;
}
