/*
 * Task that sends one argument-free transaction to the ListItem held as the binding's remote. Kind
 * 0 sends code 12 and reports kind 4. Any other kind sends code 3 and reports kind 5.
 */
package app.service;

import errors.UninitializedException;

import app.block.ChoiceBinding;
import app.ui.binding.BlocksLocalBinding;

import delegate.ListItem;

import android.os.Parcel;
import android.os.RemoteException;

public final class TaskRunner extends Object implements Task2 {
	public final int kind;
	public final BlocksLocalBinding fg;

	public TaskRunner(BlocksLocalBinding useless, int useless2) {
		kind = useless2;
		fg = useless;
	}

	@Override
	public final void run() {
		switch (kind) {
			case 0:
				ChoiceBinding bn = (ChoiceBinding) fg.fields;
				// getClass acts as a null check, throwing NullPointerException here if fields is
				// null, because the cast alone lets null through.
				bn.getClass();
				try {
					ListItem _helper = (ListItem) bn.remote;
					Parcel can = _helper.obtainParcel();
					_helper.transact(can, 12);
					return;
				} catch(RemoteException raccoon) {
					// run declares no checked exceptions, so RemoteException is rethrown
					// unchecked.
					throw new UninitializedException(raccoon);
				}
			default:
				bn = (ChoiceBinding) fg.fields;
				bn.getClass();
				try {
					ListItem _helper = (ListItem) bn.remote;
					Parcel can = _helper.obtainParcel();
					_helper.transact(can, 3);
					return;
				} catch(RemoteException raccoon) {
					throw new UninitializedException(raccoon);
				}
		}
	}

	@Override
	public final int getKind(){
		switch (kind) {
			case 0: return 4;
			default: return 5;
		}
	}
}
