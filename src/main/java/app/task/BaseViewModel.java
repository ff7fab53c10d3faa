/*
 * ViewModel base that exposes a LiveData source and a started flag; launchInScope runs a block in
 * viewModelScope, so it is cancelled when the ViewModel is cleared.
 */
package app.task;

import app.coroutines.CoroutineLauncher;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.MutableLiveData;

import app.functions.Transformer;

public abstract class BaseViewModel extends ViewModel {
    public final MutableLiveData dataSource = new MutableLiveData();
    public boolean started;

    public final void launchInScope(Transformer block) {
        CoroutineLauncher.launch(ViewModelKt.getViewModelScope(this), null, 0, new LaunchBlock(block::invoke), 3);
    }
}
