package app.blocks;

import app.task.BaseViewModel;

/**
 * Base for view models that expose a load state and reload through refresh.
 */
public abstract class ViewModelBase extends BaseViewModel {
    public final androidx.lifecycle.MutableLiveData loadState = new androidx.lifecycle.MutableLiveData();

    public abstract Object createState();

    /**
     * Launches a coroutine body (a suspend block of CoroutineScope, as StateLoadLambda and the
     * page loaders are) in this model's scope, cancelled when the model is cleared.
     */
    public final kotlinx.coroutines.Job launch(Object block) {
        return app.coroutines.CoroutineLauncher.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(this), null, 0, block, 3);
    }

    public void refresh() {
        // Subclasses may override refresh, so this launch is only the default reload path.
        launch(new StateLoadLambda(1, null, this));
    }
}
