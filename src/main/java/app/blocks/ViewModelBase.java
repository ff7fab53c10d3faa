package app.blocks;

import app.task.BaseViewModel;

/**
 * Base for view models that expose a load state and reload through refresh.
 */
public abstract class ViewModelBase extends BaseViewModel {
    public final androidx.lifecycle.z_2 loadState = new androidx.lifecycle.z_2();

    public abstract Object createState();

    public void refresh() {
        // Subclasses may override refresh, so this launch is only the default reload path.
        launch(new StateLoadLambda(1, null, this));
    }
}
