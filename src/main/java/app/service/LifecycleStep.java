package app.service;

import android.os.RemoteException;

import app.block.ChoiceBinding;
import app.mapsdk.MapViewRemoteProxy;
import app.ui.binding.BlocksLocalBinding;
import errors.UninitializedException;

/**
 * A map-view lifecycle step run once the map's delegate exists: kind 0 resumes the map (the
 * delegate's call 3, step 5), kind 1 starts it (call 12, step 4).
 */
public final class LifecycleStep implements Task2 {
    public final BlocksLocalBinding helper;
    public final int kind;

    public LifecycleStep(BlocksLocalBinding helper, int kind) {
        this.helper = helper;
        this.kind = kind;
    }

    @Override
    public void run() {
        ChoiceBinding delegate = (ChoiceBinding) helper.fields;
        MapViewRemoteProxy proxy = (MapViewRemoteProxy) delegate.remote;
        try {
            proxy.transactAndRecycle(proxy.obtainParcel(), kind == 0 ? 3 : 12);
        } catch (RemoteException e) {
            throw new UninitializedException(e);
        }
    }

    @Override
    public int getKind() {
        return kind == 0 ? 5 : 4;
    }
}
