/*
 * Task that fetches a view over a binder proxy and shows it in a container. run takes the
 * container and the MapViewRemoteProxy from the binding's fields and sends a copy of data's map
 * state in transaction 2. It then copies that state back into data and reads a binder from the
 * reply to transaction 8. The binder is unwrapped to a View, stored in the binding and made the
 * container's only child. getKind reports 1.
 */
package app.service;

import errors.UninitializedException;

import app.block.ChoiceBinding;
import app.ui.binding.BlocksLocalBinding;

import app.mapsdk.MapStateBundles;
import app.mapsdk.MapViewRemoteProxy;

import app.maps.internal.ParcelWriter;

import app.map2.MapContainerLayout;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.View;

public final class RemoteViewLoader extends Object implements Task2 {
	public final BlocksLocalBinding fg;
	public final Bundle data;

	public RemoteViewLoader(BlocksLocalBinding useless, Bundle useless2) {
		fg = useless;
		data = useless2;
	}
	@Override
	public final void run() {
		ChoiceBinding bn = (ChoiceBinding) fg.fields;
		Bundle tmp = data;
		MapContainerLayout vaf = (MapContainerLayout) bn.container;
		MapViewRemoteProxy _helper = (MapViewRemoteProxy) bn.remote;
		try {
			Bundle xpath_arguments = new Bundle();
			MapStateBundles.copyMapState(tmp, xpath_arguments);
			Parcel can = _helper.obtainParcel();
			ParcelWriter.writeBundle(can, xpath_arguments);
			_helper.transact(can, 2);
			MapStateBundles.copyMapState(xpath_arguments, tmp);
			Parcel helper_param = _helper.transactForReply(_helper.obtainParcel(), 8);
			RemoteWrapper xvi = ObjectWrapper.asInterface(helper_param.readStrongBinder());
			helper_param.recycle();
			bn.view = (View) ObjectWrapper.unwrap(xvi);
			// Old children are removed first so the fetched view is the only child of the
			// container.
			vaf.removeAllViews();
			vaf.addView((View) bn.view);
		} catch(RemoteException raccoon) {
			// Task2.run declares no checked exceptions, so a RemoteException is rethrown unchecked
			// as UninitializedException.
			throw new UninitializedException(raccoon);
		}
	}

	@Override
	public final int getKind() {
		return 1;
	}
}
