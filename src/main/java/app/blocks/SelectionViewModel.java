package app.blocks;

public final class SelectionViewModel extends androidx.lifecycle.ViewModel {

    @Override
    public final void onCleared() {
        // Reads the controller through AppState; a null controller means there is nothing to
        // deactivate.
        AppState state = AppState.INSTANCE;
        DroneController controller = state.currentController();
        if (controller != null) controller.setRouteReady(false);
    }
}
