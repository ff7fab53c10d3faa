/*
 * Fragment that reuses a binding supplied by its host instead of inflating its own. When its view
 * is created, it pauses any current drone task, then builds an AppConfig from the context. It then
 * subscribes five ChangeObserver instances to attitude, drone data and three signal sources, and
 * finally stops the current task.
 */
package app.sortie;

import app.config.AppConfig;

import app.blocks.AppState;
import app.blocks.DroneController;
import app.core.EftSeedPacket;
import app.settings.BaseFragment;
import app.ui.binding.MultiLayoutBinding;
import app.view.ViewProvider;

import android.view.LayoutInflater;
import android.view.ViewGroup;

public final class StatusFragment extends BaseFragment {

    public final MultiLayoutBinding pickerHolder;

    public AppConfig adapter;
    public EftSeedPacket dateFormatter;
    public int minIndex;
    public int maxIndex;

    public StatusFragment(MultiLayoutBinding pickerHolder) {
        super(1);
        this.pickerHolder = pickerHolder;
    }

    /**
     * The panel works on the radar box its host has already inflated, so this hands back that
     * binding.
     */
    @Override
    public final ViewProvider inflateBinding(LayoutInflater inflater, ViewGroup parent) {
        return pickerHolder;
    }

    @Override
    public final void onViewCreated() {
        DroneController currentState = AppState.INSTANCE.getCurrentDroneState();
        if (currentState != null) currentState.pauseTask();

        adapter = new AppConfig(requireContext());
        // Each observer gets this fragment and a distinct index from 0 to 4, one per source.
        observeData(AppState.INSTANCE.getAttitudeLiveData(), new ChangeObserver(this, 0));
        observeData(AppState.signalB, new ChangeObserver(this, 1));
        observeData(AppState.signalF, new ChangeObserver(this, 2));
        observeData(AppState.signalE, new ChangeObserver(this, 3));
        observeData(AppState.INSTANCE.getDroneData(), new ChangeObserver(this, 4));

        // The drone state is looked up again instead of reusing the earlier reference, and it is
        // null-checked again.
        DroneController droneController = AppState.INSTANCE.getCurrentDroneState();
        if (droneController != null) droneController.stopTask();
    }
}
