package app.blocks;

public final class SelectionViewModel extends androidx.lifecycle.T_2 {

    @Override
    public final void case_() {
        // Reads the controller through InfoDialog; a null controller means there is nothing to
        // deactivate.
        InfoDialog dialog = InfoDialog.INSTANCE;
        DroneController controller = InfoDialog.getCurrentController();
        if (controller != null) controller.active = false;
    }
}
