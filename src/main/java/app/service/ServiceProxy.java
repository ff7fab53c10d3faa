/*
 * Binder proxy typed as RemoteWrapper, handing the binder, string and int unchanged to
 * RemoteBinder.
 */
package app.service;

import binder.RemoteBinder;

import android.os.IBinder;

public final class ServiceProxy extends RemoteBinder implements RemoteWrapper {
	public ServiceProxy(IBinder binder, String str, int i) {
		super(binder, str, i);
	}
}
